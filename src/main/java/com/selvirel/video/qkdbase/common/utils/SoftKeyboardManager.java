package com.selvirel.video.qkdbase.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes over a root view, by comparing the
 * window's visible height with the root's full height.
 */
public class SoftKeyboardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View root;
    private final int rootHeight;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean open;

    public SoftKeyboardManager(View root, int rootHeight) {
        this.root = root;
        this.rootHeight = rootHeight;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Adds a listener. */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    /** Removes a listener; with none left it stops watching the layout. */
    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = rootHeight - visible.height();
        if (!open && keyboardHeight > rootHeight / 4) {
            open = true;
            for (SoftKeyboardStateListener l : new ArrayList<>(listeners)) {
                l.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (open && keyboardHeight <= rootHeight / 4) {
            open = false;
            for (SoftKeyboardStateListener l : new ArrayList<>(listeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeightPx);

        void onSoftKeyboardClosed();
    }
}
