/*
 * Static View helpers that forward to one implementation, chosen once from Build.VERSION.SDK_INT
 * when the class loads. The implementations form a chain of subclasses from ImplBase up to
 * ImplApi21. Each level inherits everything below it and overrides only the calls it hands to
 * another helper class; levels 9, 17, 18 and 19 add nothing. ImplBase supplies the fallbacks:
 * elevation, translation, layer paint, event splitting and accessibility calls do nothing
 * (getElevation returns 0), and the scrolling calls check which interface the view implements.
 */
package com.prisalin.agentapp2;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.WeakHashMap;

public class ViewCompat {

    /**
     * Top of the chain. It sends setting elevation, the nested-scrolling state and stopping nested
     * scroll to ViewCompatLollipop; getElevation is still inherited from ImplApi11.
     */
    static class ImplApi21 extends ViewCompat.ImplApi19 {
        @Override
        public boolean isNestedScrollingEnabled3(View view) {
            return ViewCompatLollipop.isNestedScrollingEnabled(view);
        }

        @Override
        public void setElevation(View view, float value) {
            ViewCompatLollipop.setElevation(view, value);
        }

        @Override
        public void stopNestedScroll3(View view) {
            ViewCompatLollipop.stopNestedScroll(view);
        }
    }

    /**
     * Adds nothing; chosen for SDK 19–20 and behaves as ImplApi16.
     */
    static class ImplApi19 extends ViewCompat.ImplApi18 {
    }

    static class ImplApi18 extends ViewCompat.ImplApi17 {
    }

    /**
     * Adds nothing; chosen for SDK 17–18 and behaves as ImplApi16.
     */
    static class ImplApi17 extends ViewCompat.ImplApi16 {
    }

    /**
     * Only invalidation changes at this level, going to ViewRefresher.
     */
    static class ImplApi16 extends ViewCompat.ImplApi14 {
        @Override
        public void invalidate(View view) {
            ViewRefresher.invalidate(view);
        }
    }

    /**
     * From this level up, scroll checks and the two accessibility callbacks go to
     * ViewCompatHelper.
     */
    static class ImplApi14 extends ViewCompat.ImplApi11 {
        @Override
        public boolean canScrollInDirection(View view, int direction) {
            return ViewCompatHelper.canScroll(view, direction);
        }

        @Override
        public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
            ViewCompatHelper.onInitializeAccessibilityEvent(view, accessibilityEvent);
        }

        @Override
        public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
            ViewCompatHelper.onPopulateAccessibilityEvent(view, accessibilityEvent);
        }
    }

    /**
     * Reading elevation, layer paint and translation go to ViewCompatHoneycomb; below level 11
     * they fall back to ImplBase, where getElevation returns 0 and the setters do nothing.
     */
    static class ImplApi11 extends ViewCompat.ImplApi9 {
        @Override
        public float getElevation(View view) {
            return ViewCompatHoneycomb.getElevation(view);
        }

        @Override
        public void setLayerPaint(View view, int layerType, Paint paint) {
            ViewCompatHoneycomb.setLayerPaint(view, layerType, paint);
        }

        @Override
        public void setTranslationX(View view, float value) {
            ViewCompatHoneycomb.setTranslationX(view, value);
        }

        @Override
        public void setTranslationY(View view, float value) {
            ViewCompatHoneycomb.setTranslationY(view, value);
        }
    }

    /**
     * Adds nothing; chosen for SDK 9–10 and behaves as ImplApi7.
     */
    static class ImplApi9 extends ViewCompat.ImplApi7 {
    }

    /**
     * Only motion-event splitting changes here, going to ViewGroupCompatIcs.
     */
    static class ImplApi7 extends ViewCompat.ImplBase {
        @Override
        public void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
            ViewGroupCompatIcs.setMotionEventSplittingEnabled(viewGroup, enabled);
        }
    }

    static class ImplBase implements ViewCompat.ViewCompatImpl {
        WeakHashMap<View, ?> weakHashMap = null;

        /**
         * Range is how far the content can move. Example: scroll range 1000 and extent 400 give
         * 600, so forward (direction ≥ 0) is allowed only while the offset is below 599, and
         * backward only while the offset is above 0. A range of 0 allows neither direction.
         */
        private boolean canScrollTo(ScrollingView scrollingView, int direction) {
            boolean canScroll = true;
            int offset = scrollingView.getScrollOffset();
            int range = scrollingView.getScrollRange() - scrollingView.getScrollExtent();
            if (range == 0) {
                return false;
            }
            if (direction >= 0) {
                return offset >= range + -1 ? false : canScroll;
            }
            if (offset <= 0) {
                canScroll = false;
            }
            return canScroll;
        }

        @Override
        public boolean canScrollInDirection(View view, int direction) {
            // A view that is not a ScrollingView is reported as unable to scroll at this level.
            return (view instanceof ScrollingView) && canScrollTo((ScrollingView) view, direction);
        }

        @Override
        public float getElevation(View view) {
            return 0.0f;
        }

        @Override
        public void invalidate(View view) {
            view.invalidate();
        }

        @Override
        public boolean isNestedScrollingEnabled3(View view) {
            // Only a view implementing NestedScrollChild2 reports its own state; any other view
            // counts as disabled.
            if (view instanceof NestedScrollChild2) {
                return ((NestedScrollChild2) view).isNestedScrollingEnabled();
            }
            return false;
        }

        @Override
        public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        }

        @Override
        public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        }

        @Override
        public void setElevation(View view, float value) {
        }

        @Override
        public void setLayerPaint(View view, int layerType, Paint paint) {
        }

        @Override
        public void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        }

        @Override
        public void setTranslationX(View view, float value) {
        }

        @Override
        public void setTranslationY(View view, float value) {
        }

        @Override
        public void stopNestedScroll3(View view) {
            if (view instanceof NestedScrollChild2) {
                ((NestedScrollChild2) view).stopNestedScroll();
            }
        }
    }

    interface ViewCompatImpl {
        boolean canScrollInDirection(View view, int direction);

        float getElevation(View view);

        void invalidate(View view);

        boolean isNestedScrollingEnabled3(View view);

        void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent);

        void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent);

        void setElevation(View view, float value);

        void setLayerPaint(View view, int layerType, Paint paint);

        void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled);

        void setTranslationX(View view, float value);

        void setTranslationY(View view, float value);

        void stopNestedScroll3(View view);
    }

    /**
     * Picked once in the static initializer, where the highest matching level wins; SDK 18 gets
     * ImplApi17, and anything below 7 gets ImplBase.
     */
    static ViewCompat.ViewCompatImpl IMPL = (Build.VERSION.SDK_INT >= 21 ? new ViewCompat.ImplApi21() :
            (Build.VERSION.SDK_INT >= 19 ? new ViewCompat.ImplApi19() :
                    (Build.VERSION.SDK_INT >= 17 ? new ViewCompat.ImplApi17() :
                            (Build.VERSION.SDK_INT >= 16 ? new ViewCompat.ImplApi16() :
                                    (Build.VERSION.SDK_INT >= 14 ? new ViewCompat.ImplApi14() :
                                            (Build.VERSION.SDK_INT >= 11 ? new ViewCompat.ImplApi11() :
                                                    (Build.VERSION.SDK_INT >= 9 ? new ViewCompat.ImplApi9() :
                                                            (Build.VERSION.SDK_INT >= 7 ? new ViewCompat.ImplApi7() : new ViewCompat.ImplBase()))))))));

    /**
     * A direction ≥ 0 asks about scrolling forward and a negative one about scrolling back, as
     * canScrollTo shows at the base level.
     */
    public static boolean canScroll(View view, int direction) {
        return IMPL.canScrollInDirection(view, direction);
    }

    public static float getElevation(View view) {
        return IMPL.getElevation(view);
    }

    public static boolean isNestedScrollingEnabled2(View view) {
        return IMPL.isNestedScrollingEnabled3(view);
    }

    /**
     * Moves the view directly. Below SDK 11 it also invalidates the view for a non-zero offset, so
     * the moved view is redrawn; a zero offset skips this.
     */
    public static void offsetTopAndBottom(View view, int offset) {
        view.offsetTopAndBottom(offset);
        if (offset != 0 && Build.VERSION.SDK_INT < 11) {
            view.invalidate();
        }
    }

    public static void invalidate(View view) {
        IMPL.invalidate(view);
    }

    public static void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        IMPL.setMotionEventSplittingEnabled(viewGroup, enabled);
    }

    public static void setElevation(View view, float value) {
        IMPL.setElevation(view, value);
    }

    public static void setLayerPaint(View view, int layerType, Paint paint) {
        IMPL.setLayerPaint(view, layerType, paint);
    }

    public static void setTranslationX(View view, float value) {
        IMPL.setTranslationX(view, value);
    }

    public static void setTranslationY(View view, float value) {
        IMPL.setTranslationY(view, value);
    }

    public static void stopNestedScroll2(View view) {
        IMPL.stopNestedScroll3(view);
    }

    public static void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        IMPL.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public static void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        IMPL.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public ViewCompat() {
    }
}
