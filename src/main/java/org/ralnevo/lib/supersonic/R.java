package org.ralnevo.lib.supersonic;

public final class R {
    private R() {

    }
}
