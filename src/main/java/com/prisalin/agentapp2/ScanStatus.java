package com.prisalin.agentapp2;

/**
 * Sound keys (res/raw) of the change-location (移库) scan results, for BaseActivity.playSound.
 */
public final class ScanStatus {
    /** Code -8: the parcel has already left the store. */
    public static final String REJECTED = "yiku_yichuku";
    /** Code 104: the parcel was never put into stock. */
    public static final String NOT_ALLOWED = "yiku_weiruku";
    /** The typed shelf does not exist. */
    public static final String NO_SHELF = "yiku_wucihuojia";

    private ScanStatus() {
    }
}
