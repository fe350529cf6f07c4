/*
 * ScrollView that finds the drag group layouts nested in it and stops intercepting touches while
 * any of them is capturing a view, so a drag is not taken over by scrolling. The groups are
 * collected once, after inflation. The search does not go below a drag group, so groups nested
 * inside one are not tracked. Views added later are not collected.
 */
package com.talrator.kotlintest.module.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.ViewGroupKt;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class DragGroupScrollView extends ScrollView {

    private final ArrayList<DragGroupLayout> dragGroups = new ArrayList<>();
    private Context context;

    public DragGroupScrollView(Context context){
        this(context, null);
    }

    public DragGroupScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DragGroupScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNull(context);
        this.context = context;
    }

    // True when any collected drag group is capturing or trying to capture a view.
    private final boolean hasActiveGroup() {
        boolean empty = dragGroups.isEmpty();
        boolean found = false;
        if (!empty) {
            Iterator<DragGroupLayout> iterator = dragGroups.iterator();
            DragGroupLayout layout;
            // Stops at the first group with either capture flag set; reaching the end returns
            // false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                layout = iterator.next();
            } while(!layout.getViewCapture() && !layout.getTryViewCapture());
            found = true;
        }
        return found;
    }


    private final void collectGroups(ViewGroup group) {
        // Recursion stops here, so any layouts inside a drag group are not searched.
        if (group instanceof DragGroupLayout) {

            ((ArrayList<DragGroupLayout>)this.dragGroups).add((DragGroupLayout)group);
        } else {

            // The filter keeps only ViewGroup children, so the cast in the loop below cannot fail.
            Iterator iterator = SequencesKt.filter(ViewGroupKt.getChildren(group), ViewGroupFilter.INSTANCE).iterator();
            while(iterator.hasNext()) {
                Object child = iterator.next();
                this.collectGroups((ViewGroup)child);
            }

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the tree is searched here and not in
        // the constructor.
        this.collectGroups((ViewGroup)this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves the gesture with the capturing child. Otherwise normal scroll
        // interception applies.
        return this.hasActiveGroup() ? false : super.onInterceptTouchEvent(motionEvent);
    }
}
