// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
  private final NativeExpressADListener listener;

  public NativeExpressAD(Context context, ADSize size, String posId,
      NativeExpressADListener listener) {
    this.listener = listener;
  }

  public void setMinVideoDuration(int seconds) {
  }

  public void setMaxVideoDuration(int seconds) {
  }

  public void loadAD(int count, LoadAdParams params) {
    AdError.postNoAd(listener::onNoAD);
  }

  public interface NativeExpressADListener {
    void onADLoaded(List<NativeExpressADView> adList);

    void onNoAD(AdError error);

    void onADClosed(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADLeftApplication(NativeExpressADView view);

    void onADExposure(NativeExpressADView view);

    void onRenderFail(NativeExpressADView view);

    void onRenderSuccess(NativeExpressADView view);
  }
}
