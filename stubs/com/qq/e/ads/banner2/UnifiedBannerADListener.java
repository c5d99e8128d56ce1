// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
  void onNoAD(AdError error);

  void onADReceive();

  void onADExposure();

  void onADClosed();

  void onADClicked();

  void onADLeftApplication();
}
