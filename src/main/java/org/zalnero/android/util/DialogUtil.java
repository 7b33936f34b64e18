package org.zalnero.android.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

    /**
     * Shows the message in a dialog that the user closes with OK.
     */
    public static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
