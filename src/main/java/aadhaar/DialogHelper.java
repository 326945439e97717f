/*
 * Builds modal message dialogs and a custom toast from layout resources, all tied to the Context
 * given at construction. Both typefaces are loaded from assets once, in the constructor, and
 * reused by every method. Each dialog method follows the same order: create a themed Dialog, drop
 * the title bar, inflate and set the layout, and replace the window background with a resource
 * color. It then fills in the title, icon and message, wires OK to dismiss, and shows the dialog.
 * Besides OK, the back key or a touch outside also closes each dialog.
 */
package aadhaar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

public class DialogHelper {

    private final Context context;

    Typeface boldTypeface;
    Typeface lightTypeface;

    public DialogHelper(Context context) {
        this.context = context;
        // Both font files must exist under assets, because createFromAsset throws when one is
        // missing, and then the helper cannot be constructed.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light_1.ttf");
    }

    public void showStatusDialog(String title, String msg, String status) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        // not show title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.login_status_dialog, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Content is set after the title feature is requested, because Android applies window
        // features only before content is added.
        dialog.setContentView(v);
        // Replaces the theme's window background with a resource color behind the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_dialog_background)));
        // Rounded fill for the status bar; its color is chosen from status below and applied after
        // the branch.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);

        LinearLayout statusBar;
        // These ids belong to login_status_dialog, and the dialog's findViewById searches the
        // content set above, so these lookups must follow setContentView.
        statusBar = (LinearLayout) dialog.findViewById(R.id.dialogStatus);
        TextView errCode = (TextView) dialog.findViewById(R.id.dialogstatusText);
        errCode.setText(title);
        errCode.setTypeface(boldTypeface);
        ImageView statusLogo = (ImageView) dialog.findViewById(R.id.dialogLogo);
        // status picks the icon and fill: "0" gives info, "1" error and "2" warning; any other
        // value gives the question icon. A null status throws here, before the dialog is shown.
        if (status.equalsIgnoreCase("0")) {
            statusLogo.setBackgroundResource(R.drawable.ic_info);
            shape.setColor(Color.parseColor("#9dd31d"));
        } else if (status.equalsIgnoreCase("1")) {
            statusLogo.setBackgroundResource(R.drawable.ic_error);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (status.equalsIgnoreCase("2")) {
            statusLogo.setBackgroundResource(R.drawable.ic_warning);
            shape.setColor(Color.parseColor("#ffb81e"));
        } else {
            statusLogo.setBackgroundResource(R.drawable.ic_question);
            shape.setColor(Color.parseColor("#3034ed"));
        }
        // The same shape object backs the bar, so the corner radius and color set above appear
        // together.
        statusBar.setBackgroundDrawable(shape);


        TextView errMsg = (TextView) dialog.findViewById(R.id.statusMsg);
        errMsg.setText(msg);
        errMsg.setTypeface(lightTypeface);
        errMsg.setTextColor(context.getResources().getColor(R.color.dialog_text));

        RippleView okButton = (RippleView) dialog.findViewById(R.id.okButton);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses; nothing is reported back to the caller.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the success-tick version of the shared error_status_dialog layout, with light type for
     * both texts and black message text.
     */
    public void showInfoDialog(String errCodeStr, String errMsgStr) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        // not show title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.error_status_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_dialog_background)));

        TextView errCode = (TextView) dialog.findViewById(R.id.errorCode);
        errCode.setText(errCodeStr);
        errCode.setTypeface(lightTypeface);
        ImageView statusLogo = (ImageView) dialog.findViewById(R.id.StatusLogo);
        statusLogo.setBackgroundResource(R.drawable.success_tick);


        TextView errMsg = (TextView) dialog.findViewById(R.id.errorMsg);
        errMsg.setText(errMsgStr);
        errMsg.setTypeface(lightTypeface);
        errMsg.setTextColor(context.getResources().getColor(R.color.black));

        RippleView okButton = (RippleView) dialog.findViewById(R.id.StatusOkButton);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout and steps as showInfoDialog; only the icon and the message color
     * differ, so a change to one usually belongs in both.
     */
    public void showWarningDialog(String errCodeStr, String errMsgStr) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setCancelable(true);
        // not show title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.error_status_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_dialog_background)));

        TextView errCode = (TextView) dialog.findViewById(R.id.errorCode);
        errCode.setText(errCodeStr);
        errCode.setTypeface(lightTypeface);
        ImageView statusLogo = (ImageView) dialog.findViewById(R.id.StatusLogo);
        statusLogo.setBackgroundResource(R.drawable.warning);


        TextView errMsg = (TextView) dialog.findViewById(R.id.errorMsg);
        errMsg.setText(errMsgStr);
        errMsg.setTypeface(lightTypeface);
        errMsg.setTextColor(context.getResources().getColor(R.color.toastTextColor));

        RippleView okButton = (RippleView) dialog.findViewById(R.id.StatusOkButton);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a toast that uses the inflated toastlayout instead of the default look. It sits at the
     * bottom edge with no offset, stays up for the long duration, and needs no Dialog.
     */
    public void showToast(String msg) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.toastlayout, null);
        TextView text = (TextView) v.findViewById(R.id.ErrorText);
        text.setText(msg);
        text.setTypeface(lightTypeface);
        // A custom view needs new Toast plus setView, because makeText would build the default
        // view.
        Toast toast = new Toast(context);
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
