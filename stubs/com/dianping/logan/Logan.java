// Stand-in for Meituan Logan (not served): lines go to the Android log instead of an encrypted upload file.
package com.dianping.logan;

import android.util.Log;

public final class Logan {
    private Logan() {}

    public static void w(String log, int type) {
        Log.i("Logan", type + " " + log);
    }
}
