/*
 * Home screen with two tabs. Tapping a tab highlights its header icon and opens the profile screen
 * or the transaction history screen with the enter and exit animation. The back button and the
 * system back key both open a confirmation dialog built by showExitDialog. Only that dialog's OK
 * button ends this screen, setting result code 2 and playing a slide-out animation.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.DialogHelper;
import aadhaar.SettingsStore;

public class Sp_HomeActivity extends Activity {

    Typeface boldTypeface, lightTypeface;
    DialogHelper dialogHelper;
    SettingsStore preferences;
    ImageView leftIcon, rightIcon;
    /**
     * Back presses and outside touches do not cancel the dialog. Only the close icon, Cancel or OK
     * leave it, and the first two just dismiss it.
     */
    public void showExitDialog(String messageText) {
        final Dialog dialog = new Dialog(Sp_HomeActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.status_message, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);
        ImageView closeBtn = dialog.findViewById(R.id.close_dialog);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView title = dialog.findViewById(R.id.txt_dialog_title);
        title.setText("Exit");
        title.setTypeface(boldTypeface);
        TextView content = dialog.findViewById(R.id.txt_dialog_content1);
        content.setText(messageText);
        content.setTypeface(lightTypeface);
        RippleView ok = dialog.findViewById(R.id.pos_btn);
        ok.setTypeface(lightTypeface);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Result 2 is set before finish so that the starting activity receives it in its
                // result callback.
                Sp_HomeActivity.this.setResult(2);
                Sp_HomeActivity.this.finish();
                Sp_HomeActivity.this.overridePendingTransition(R.anim.hold, R.anim.push_out_to_right_activity);
            }
        });
        RippleView cancel = dialog.findViewById(R.id.neg_btn);
        cancel.setTypeface(lightTypeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.swing_pay_home);
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        preferences = new SettingsStore(Sp_HomeActivity.this);
        dialogHelper = new DialogHelper(Sp_HomeActivity.this);
        LinearLayout profileTab = findViewById(R.id.lin_reg);
        LinearLayout transactionTab = findViewById(R.id.lin_esign);
        // The header icons are kept as fields because both tab listeners change them.
        leftIcon = findViewById(R.id.header_iv_first);
        rightIcon = findViewById(R.id.header_iv_second);
        // The icons change before each launch: the profile tab marks the left icon pressed and the
        // right idle, and the transaction tab does the reverse. The icons keep that state when the
        // user returns to this screen.
        profileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftIcon.setBackgroundResource(R.drawable.pelvatia_dashboard_pressed);
                rightIcon.setBackgroundResource(R.drawable.pelvatia_transaction_idle);
                Intent intent = new Intent(Sp_HomeActivity.this, Sp_profile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        transactionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftIcon.setBackgroundResource(R.drawable.pelvatia_dashboard_idle);
                rightIcon.setBackgroundResource(R.drawable.pelvatia_transaction_pressed);
                Intent intent = new Intent(Sp_HomeActivity.this, Sp_TransactionHistory.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        RippleView title = findViewById(R.id.header_tv_name);
        title.setText("PelvaTia Dashboard");
        RippleView back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog(getString(R.string.exit_alert));
            }
        });
    }
    /**
     * Overrides the default so that back never closes the screen directly. Leaving has to go
     * through the dialog's OK button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(getString(R.string.exit_alert));
    }
}
