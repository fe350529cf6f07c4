// Stand-in for the support library's ColorUtils (not served as a jar; Jetifier would map it to androidx): materialprogressbar 1.4.2 fades its colours through it. Hands on to androidx.core.
package android.support.v4.graphics;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }
}
