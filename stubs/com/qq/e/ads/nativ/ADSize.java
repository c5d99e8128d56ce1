// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.ads.nativ;

public class ADSize {
  public static final int FULL_WIDTH = -1;
  public static final int AUTO_HEIGHT = -2;

  /** Sizes only matter to a real ad; nothing is laid out here. */
  public ADSize(int width, int height) {
  }
}
