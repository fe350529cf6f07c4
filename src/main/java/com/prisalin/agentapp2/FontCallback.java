/*
 * Abstract receiver for a typeface request's outcome: the loaded Typeface with a cache flag, or an
 * int failure reason.
 */
package com.prisalin.agentapp2;

import android.graphics.Typeface;

/**
 * Callback for typeface loading results.
 */
public abstract class FontCallback {

    public abstract void onFontRetrieved(Typeface typeface, boolean fromCache);

    public abstract void onRequestFailed(int reason);
}
