package com.solnerix.gpbkmmcore;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int plurals_one_day = com.dorbero.invest.R.string.plurals_one_day;
    }
}
