// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
  private final SplashADListener listener;

  public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
    this.listener = listener;
  }

  public void fetchAdOnly() {
    AdError.postNoAd(listener::onNoAD);
  }

  /** Nothing was fetched, so nothing is added to the container. */
  public void showAd(ViewGroup container) {
  }
}
