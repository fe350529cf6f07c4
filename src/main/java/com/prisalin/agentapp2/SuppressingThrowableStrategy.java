/*
 * Attaches one throwable to another: when the SDK level is 19 or higher, or cannot be read,
 * exception is added to cause through Throwable.addSuppressed; otherwise the parent's a handles
 * it. The level is read once, reflectively, when SdkVersion first loads, so this also runs where
 * android.os.Build is absent.
 */
package com.prisalin.agentapp2;

public class SuppressingThrowableStrategy extends nx1 {

    private final boolean isAtLeastSdk(int sdk) {
        Integer is = SdkVersion.sdkInt;
        // An unknown level counts as new enough, e.g. a plain JVM without android.os.Build takes
        // the addSuppressed path.
        if (is == null) return true;
        return is >= sdk;
    }

    @Override
    public void a(Throwable cause, Throwable exception) {
        Intrinsics.e(cause, "cause");
        Intrinsics.e(exception, "exception");
        if(isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }

    // SDK_INT read via reflection; null when unavailable or not positive
    private static final class SdkVersion {
        public static final SdkVersion instance;
        public static final Integer sdkInt;

        static {
            SdkVersion s = new SdkVersion();
            instance = s;
            Object fld;
            Integer is;
            try {
                // Catching Throwable covers a missing class, a missing field and an access failure
                // alike, each giving null.
                fld = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            } catch (Throwable ignored) {
                fld = null;
            }
            if(fld instanceof Integer) {
                is = (Integer)fld;
            } else {
                is = null;
            }
            if( is != null && is > 0) {
                sdkInt = is;
            } else {
                sdkInt = null;
            }
        }
    }
}
