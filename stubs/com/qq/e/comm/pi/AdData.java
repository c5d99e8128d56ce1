// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.comm.pi;

/** What a loaded ad carries; this stand-in never loads one. */
public interface AdData {
  int getAdPatternType();

  <T> T getProperty(Class<T> type);

  interface VideoPlayer {
    int getVideoState();

    int getDuration();

    int getCurrentPosition();
  }
}
