/*
 * Shows a one-button alert whose title, message, button label and Back-key cancelability are fixed
 * at construction, and onCreateDialog builds the AlertDialog from those fields.
 */
package scan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    /**
     * String resource id for the button label, passed to setPositiveButton.
     */
    protected int positiveLabelId;
    protected String message, title;
    protected boolean cancelable;

    /**
     * cancelable decides whether the Back key can cancel the dialog.
     */
    public AlertDialogFragment(int positiveLabelId, String message, String title, boolean cancelable) {
        this.positiveLabelId = positiveLabelId;
        this.message = message;
        this.title=title;
        this.cancelable=cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title).setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveLabelId, new DialogInterface.OnClickListener() {
                    // The empty handler leaves the click to the dialog's default behaviour, which
                    // dismisses it, so the button only closes the alert.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }
}
