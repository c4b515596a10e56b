/*
 * Each method forwards its argument unchanged to the KeyEvent method or call of the same name and
 * returns that result.
 */
package com.lorbelor.videostatua;

import android.view.KeyEvent;

/**
 * Static helpers that delegate key event meta-state checks to {@link KeyEvent}.
 */
class KeyEventCompatHoneycomb {

    public static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    /**
     * True only when the pressed modifiers are exactly the given ones once normalized, not merely
     * when they include them.
     */
    public static boolean metaStateHasModifiers(int metaState, int modifiers) {
        return KeyEvent.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean metaStateHasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }

    public static boolean isCtrlPressed(KeyEvent event) {
        return event.isCtrlPressed();
    }
}
