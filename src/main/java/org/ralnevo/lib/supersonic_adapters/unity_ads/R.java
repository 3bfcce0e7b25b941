package org.ralnevo.lib.supersonic_adapters.unity_ads;

public final class R {
  private R() {}
}
