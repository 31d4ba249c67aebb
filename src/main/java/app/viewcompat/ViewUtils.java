/*
 * Gives transition code one static entry point for view operations whose implementation depends on
 * the platform version. When the class loads, the static block picks a single ViewUtilsBase
 * subclass by Build.VERSION.SDK_INT, and most static methods forward straight to that shared IMPL.
 * getViewOverlay and getWindowId instead choose between two implementations on each call,
 * splitting at API 18, and return a new wrapper every time. The two Property constants let
 * animators drive transition alpha and clip bounds through these helpers.
 */
package app.viewcompat;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

/**
 * View helpers for transitions, backed by an implementation chosen by API level.
 * Also provides access to {@link android.view.ViewOverlay}.
 */
class ViewUtils {

    /**
     * Assigned once in the static initializer and never changed after that.
     */
    private static final ViewUtilsBase IMPL;

    /**
     * Reads and writes go through getTransitionAlpha and setTransitionAlpha, so an animator using
     * this property reaches the version-specific IMPL.
     */
    static final Property<View, Float> TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
        @Override
        public Float get(View view) {
            return getTransitionAlpha(view);
        }

        @Override
        public void set(View view, Float alpha) {
            setTransitionAlpha(view, alpha);
        }
    };

    /**
     * Delegates to ViewCompat so that clip bounds can be animated as a Rect-valued property.
     */
    static final Property<View, Rect> CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
        @Override
        public Rect get(View view) {
            return androidx.core.view.ViewCompat.getClipBounds(view);
        }

        @Override
        public void set(View view, Rect clipBounds) {
            androidx.core.view.ViewCompat.setClipBounds(view, clipBounds);
        }
    };

    static {
        // The checks run from newest to oldest, so the first match is the highest level that
        // applies. For example, SDK 24 fails the 29 test and gets ViewUtilsApi23, and anything
        // below 19 gets ViewUtilsBase.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new ViewUtilsApi23();
        } else if (Build.VERSION.SDK_INT >= 22) {
            IMPL = new ViewUtilsApi22();
        } else if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new ViewUtilsApi21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new ViewUtilsApi19();
        } else {
            IMPL = new ViewUtilsBase();
        }
    }

    static void clearNonTransitionAlpha(View view) {
        IMPL.clearNonTransitionAlpha(view);
    }

    /**
     * Returns the ViewOverlay object for the given view.
     */
    static ViewOverlayImpl getViewOverlay(View view) {
        // Unlike the IMPL-based methods, this decides on every call and builds a new wrapper
        // around the view each time.
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewOverlayApi18(view);
        } else {
            return ViewOverlayApi14.create(view);
        }
    }

    static float getTransitionAlpha(View view) {
        return IMPL.getTransitionAlpha(view);
    }

    static WindowIdImpl getWindowId(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new WindowIdApi18(view);
        } else {
            // Below API 18 the window is identified by the view's window token rather than the
            // view itself.
            return new WindowIdApi14(view.getWindowToken());
        }
    }

    static void saveNonTransitionAlpha(View view) {
        IMPL.saveNonTransitionAlpha(view);
    }

    static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    static void setTransitionAlpha(View view, float alpha) {
        IMPL.setTransitionAlpha(view, alpha);
    }

    static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }

    static void transformMatrixToGlobal(View view, Matrix matrix) {
        IMPL.transformMatrixToGlobal(view, matrix);
    }

    static void transformMatrixToLocal(View view, Matrix matrix) {
        IMPL.transformMatrixToLocal(view, matrix);
    }
}
