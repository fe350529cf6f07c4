// Stand-in for the support library's RecyclerView (not served as a jar; Jetifier would map it to androidx): material-dialogs 0.9.6.0 lays out every dialog asking whether its content is one (for its dividers). It is androidx's RecyclerView; the dialogs in the build show no list.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
