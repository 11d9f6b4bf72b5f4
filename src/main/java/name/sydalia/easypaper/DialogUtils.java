/*
 * Shows a confirmation dialog with one message and two buttons, built with the support library's
 * AlertDialog.
 */
package name.sydalia.easypaper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    public static void showConfirmDialog(Context context, String message,
                                         CharSequence positiveText, CharSequence negativeText,
                                         DialogInterface.OnClickListener onClickListener) {
        // Only the positive button gets onClickListener; the negative button has no listener, so
        // it just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message).setPositiveButton(positiveText, onClickListener)
                .setNegativeButton(negativeText, null)
                .show();
    }

}
