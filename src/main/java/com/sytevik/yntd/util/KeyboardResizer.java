package com.sytevik.yntd.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Watcher of the Activity view to resize layout when
 * the virtual keyboard is displayed.
 */
public class KeyboardResizer {

    private View contentView;
    /**
     * When the layout is changed, the visible bottom is returned
     * by the Android OS. Save this parameter to detect later if
     * the value changed.
     */
    private int previousVisibleBottom;
    /**
     * Layout parameters of the content view inside the
     * content FrameLayout of the Activity.
     */
    private FrameLayout.LayoutParams contentParams;


    /**
     * Watch the content view on the given Activity.
     */
    private KeyboardResizer(Activity activity) {
        // The activity's layout must already be set: with no child in the content frame,
        // contentView is null and the next call throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // The listener holds this instance, so it stays alive with the view tree and attach()
        // needs no reference kept.
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    /**
     * Called when the layout changes. Reduce the height
     * of the content view to allow the virtual keyboard
     * display.
     */
    final void adjustLayout() {
        int bottom = visibleBottom();
        // Acting only on a change stops the layout pass started by requestLayout() below from
        // resizing again. The field starts at 0, so the first pass always runs.
        if (bottom != previousVisibleBottom) {
            int height = contentView.getRootView().getHeight();
            int diff = height - bottom;
            // A gap over a quarter of the root counts as a keyboard. Root 1920, bottom 1100: gap
            // 820 > 480, so height 1100. A 60 px gap restores 1920.
            if (diff > height / 4) {
                // keyboard probably displayed
                contentParams.height = height - diff;
            } else {
                contentParams.height = height;
            }
            contentView.requestLayout();

            previousVisibleBottom = bottom;
        }
    }


    /**
     * Create an instance to watch for layout changes, and allow
     * layout resizing when a virtual keyboard is displayed.
     *
     * @param activity - a created Activity to watch.
     */
    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    /**
     * Get the actual bottom of the visible content,
     * above the virtual keyboard.
     */
    private int visibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
