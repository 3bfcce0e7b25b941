package org.ralnevo.lib.unity_ads_base;

public final class R {
  private R() {}
}
