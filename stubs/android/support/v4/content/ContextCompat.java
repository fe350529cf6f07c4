// Stand-in for the support library's ContextCompat (not served as a jar; Jetifier would map it to androidx): material-dialogs 0.9.6.0 reads colours and drawables through it. Hands on to androidx.core.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
