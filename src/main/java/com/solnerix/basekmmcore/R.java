package com.solnerix.basekmmcore;

public final class R {

    private R() {
    }
}
