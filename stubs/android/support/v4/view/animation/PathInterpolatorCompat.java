// Stand-in for the support library's PathInterpolatorCompat (not served as a jar; Jetifier would map it to androidx): the progress drawables of materialprogressbar 1.4.2, which material-dialogs' progress dialogs show, are timed through it. Hands on to androidx.core.
package android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

public final class PathInterpolatorCompat {

    private PathInterpolatorCompat() {
    }

    public static Interpolator create(Path path) {
        return androidx.core.view.animation.PathInterpolatorCompat.create(path);
    }
}
