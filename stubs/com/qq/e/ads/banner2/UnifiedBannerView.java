// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/** A plain, empty view where a banner would be. */
public class UnifiedBannerView extends FrameLayout {
  private final UnifiedBannerADListener listener;

  public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
    super(activity);
    this.listener = listener;
  }

  public void loadAD() {
    AdError.postNoAd(listener::onNoAD);
  }

  public void destroy() {
    removeAllViews();
  }
}
