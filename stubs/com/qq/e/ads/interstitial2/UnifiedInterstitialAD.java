// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
  private final UnifiedInterstitialADListener listener;

  public UnifiedInterstitialAD(Activity activity, String posId,
      UnifiedInterstitialADListener listener) {
    this.listener = listener;
  }

  public void loadAD() {
    AdError.postNoAd(listener::onNoAD);
  }

  /** Nothing was received, so there is nothing to show, close or destroy. */
  public void show() {
  }

  public void close() {
  }

  public void destroy() {
  }
}
