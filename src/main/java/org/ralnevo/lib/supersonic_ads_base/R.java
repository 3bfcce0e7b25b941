package org.ralnevo.lib.supersonic_ads_base;

public final class R {
  private R() {}
}
