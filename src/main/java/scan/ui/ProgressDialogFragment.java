/*
 * Shows a spinner dialog with a fixed message that the user cannot dismiss, so the owning code
 * must close it through the fragment.
 */
package scan.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A progress dialog fragment.
 */
public class ProgressDialogFragment extends DialogFragment {
    public String message;

    public ProgressDialogFragment(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate, so no progress value is shown, only the spinner.
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        // Both setCancelable(false) and the key listener below block Back, and touches outside the
        // dialog are ignored as well.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key so the dialog cannot be dismissed
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
        return dialog;
    }
}
