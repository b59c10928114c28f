package com.solnerix.gpbkmmcore;

public final class R {

    private R() {
    }
}
