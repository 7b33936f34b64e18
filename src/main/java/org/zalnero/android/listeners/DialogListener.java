/*
 * Declares one no-argument callback, onDismiss, for implementers to receive.
 */
package org.zalnero.android.listeners;

public interface DialogListener {
    void onDismiss();
}
