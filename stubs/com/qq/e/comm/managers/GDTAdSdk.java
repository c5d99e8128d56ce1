// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
  private static String appId;

  private GDTAdSdk() {
  }

  /** Records the app id; there is no SDK to start. */
  public static void initWithoutStart(Context context, String appId) {
    GDTAdSdk.appId = appId;
  }
}
