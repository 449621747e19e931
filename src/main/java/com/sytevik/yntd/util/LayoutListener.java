/*
 * Forwards every global layout pass of the watched view tree to its KeyboardResizer, which resizes
 * content only when the visible bottom changes.
 */
package com.sytevik.yntd.util;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardResizer owner;


    LayoutListener(KeyboardResizer owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustLayout();
    }
}
