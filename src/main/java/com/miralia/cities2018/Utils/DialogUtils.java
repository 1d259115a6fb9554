/*
 * Shows a modal alert with one OK button and reports the tap through DialogCallback.
 */
package com.miralia.cities2018.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

    public interface DialogCallback {
        void onClickOk();
    }

    /**
     * Shows a Firebase error message. OK calls the callback.
     */
    public static void showFromFirebase(Activity activity, String message, final DialogCallback callback) {
        // Because the dialog is not cancelable, back and outside taps cannot dismiss it, so OK is
        // the only way out and it always runs the callback.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback must be non-null, or tapping OK throws.
                        callback.onClickOk();
                    }
                })
                .show();
    }
}
