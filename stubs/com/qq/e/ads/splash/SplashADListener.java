// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
  void onADDismissed();

  void onNoAD(AdError error);

  void onADPresent();

  void onADClicked();

  void onADTick(long millisUntilFinished);

  void onADExposure();

  void onADLoaded(long expireTimestamp);
}
