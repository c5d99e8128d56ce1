// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdError {
  /** The only error this stand-in reports: no ad is available. */
  public static final int NO_AD = 1;

  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  /** Answers a load on the main thread, as the SDK's callbacks arrive, with "no ad". */
  public static void postNoAd(Consumer<AdError> onNoAD) {
    new Handler(Looper.getMainLooper())
        .post(() -> onNoAD.accept(new AdError(NO_AD, "no ad: this build has no ad SDK")));
  }
}
