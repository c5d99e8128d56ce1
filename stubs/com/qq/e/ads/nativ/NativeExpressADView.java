// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

/** A plain view where a native ad would be; this stand-in never hands one out. */
public class NativeExpressADView extends FrameLayout {
  private final AdData boundData;

  public NativeExpressADView(Context context, AdData boundData) {
    super(context);
    this.boundData = boundData;
  }

  public AdData getBoundData() {
    return boundData;
  }

  public void setMediaListener(NativeExpressMediaListener listener) {
  }

  public void preloadVideo() {
  }

  public void render() {
  }

  public void destroy() {
    removeAllViews();
  }
}
