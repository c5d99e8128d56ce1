// Stand-in for the ad SDK (com.qq.e), which no package registry serves. Ads can't be had here:
// every load is answered through the listener's onNoAD, no network is used and no ad is shown.
package com.qq.e.comm.constants;

import java.util.Map;

/** Parameters that go with one ad load. */
public class LoadAdParams {
  private Map<String, String> passThroughInfo;

  public Map<String, String> getPassThroughInfo() {
    return passThroughInfo;
  }

  public void setPassThroughInfo(Map<String, String> passThroughInfo) {
    this.passThroughInfo = passThroughInfo;
  }
}
