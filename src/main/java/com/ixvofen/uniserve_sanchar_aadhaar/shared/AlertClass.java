/*
 * Shows the app's dialogs and toasts on the Context passed to the constructor, styling their text
 * with two Roboto typefaces loaded once from assets. Confirmation and list dialogs are built with
 * AlertDialog.Builder, while the error, success and status alerts inflate custom layouts into a
 * title-less Dialog themed with R.style.LightThemeSelector, and these close on their OK view, a
 * tap outside or back. The exit dialog's button handlers cast the Context to Activity, so it must
 * be one there. A private helper pair can save a dialog's root view as a JPEG under a fixed folder
 * of the NewFileUtils root directory.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class AlertClass {

    private final Context mContext;
    /**
     * The bold face is used only for AppAlert's title; every other text uses the light face.
     */
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

    /**
     * Result code set before finishing on a "Yes" exit; 0 is the same value as
     * Activity.RESULT_CANCELED.
     */
    protected static final int RESULT_CLOSE_ALL = 0;

    public AlertClass(Context context) {
        mContext = context;
        // Typeface.createFromAsset throws if a font file is missing from assets, so a missing font
        // makes construction itself fail.
        m_TypeaFace_Bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Light_1.ttf");
    }

    /**
     * Button actions depend on the label text, matched ignoring case: "Save" finishes the
     * Activity, "Yes" sets RESULT_CLOSE_ALL and then finishes, and any other positive label just
     * closes the dialog. The dialog is not cancelable, so back cannot dismiss it and the user must
     * pick a button.
     */
    public void exitAlert(String message, final String positive, final String negative) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(message).setCancelable(false).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (positive.equalsIgnoreCase("Save")) {
                    ((Activity) mContext).finish();
                }
                if (positive.equalsIgnoreCase("Yes")) {
                    ((Activity) mContext).setResult(RESULT_CLOSE_ALL);
                    ((Activity) mContext).finish();
                }
            }
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // "Discard" finishes the Activity and "No" only cancels the dialog; other negative
                // labels still close it, because AlertDialog buttons dismiss after their listener
                // runs.
                if (negative.equalsIgnoreCase("Discard")) {
                    ((Activity) mContext).finish();
                }
                if (negative.equalsIgnoreCase("No")) {
                    dialog.cancel();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Shows a titled single-entry list; tapping "Edit" only shows a short Toast of that text and
     * closes the list.
     */
    public void editAlert(String title) {

        Log.i("Tag", "Inside edit Alert");

        final CharSequence[] items = {"Edit"};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setIcon(R.drawable.edit);
        builder.setInverseBackgroundForced(true);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, items[item], Toast.LENGTH_SHORT).show();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Fills R.layout.error_alert with the header and content in the light face, the
     * R.drawable.failure icon and a R.color.red message; showAlert uses the same layout and view
     * ids and differs only in icon and message color.
     */
    public void errorAlert(String header, String content) {

        final Dialog confirm = new Dialog(mContext, R.style.LightThemeSelector);
        confirm.setCancelable(true);
        // requestWindowFeature must run before setContentView, or Android throws because content
        // was already added.
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = mInflater.inflate(R.layout.error_alert, null, false);
        confirm.setCanceledOnTouchOutside(true);
        confirm.setContentView(v);

        Window window = confirm.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transperant)));

        TextView errHeader = confirm.findViewById(R.id.error_title);
        errHeader.setText(header);
        errHeader.setTypeface(m_TypeaFace_Light);

        ImageView img = confirm.findViewById(R.id.icon);
        img.setBackgroundResource(R.drawable.failure);

        TextView msg = confirm.findViewById(R.id.error_msg);
        msg.setText(content);
        msg.setTypeface(m_TypeaFace_Light);
        msg.setTextColor(mContext.getResources().getColor(R.color.red));

        // The OK control is a RippleView found by id; its click only dismisses the dialog.
        RippleView ok = confirm.findViewById(R.id.btn_ok);
        ok.setTypeface(m_TypeaFace_Light);
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {


                confirm.dismiss();
            }
        });

        confirm.show();
    }



    /**
     * StatusCode picks the icon and the fill color of R.id.ll_alertMain: "0", "1" and "2" each
     * have their own pair, and any other value, such as "3" or "", falls to the info icon.
     * StatusCode must be non-null, since equalsIgnoreCase is called on it.
     */
    public void AppAlert(String header, String content, String StatusCode) {

        final Dialog confirm = new Dialog(mContext, R.style.LightThemeSelector);
        confirm.setCancelable(true);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = mInflater.inflate(R.layout.alerts, null, false);
        confirm.setCancelable(true);
        confirm.setCanceledOnTouchOutside(true);

        confirm.setContentView(v);
        Window window = confirm.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transperant)));
        // Background for the main layout: a shape with 10-pixel rounded corners whose fill color
        // is chosen per status below and applied after the branch.
        GradientDrawable draw = new GradientDrawable();
        draw.setCornerRadius(10);

        LinearLayout lLmain = confirm.findViewById(R.id.ll_alertMain);

        TextView headTV = confirm.findViewById(R.id.tv_alertTitle);
        headTV.setText(header);
        headTV.setTypeface(m_TypeaFace_Bold);


        ImageView img = confirm.findViewById(R.id.img_alertIcon);


        if (StatusCode.equalsIgnoreCase("0")) {
            img.setBackgroundResource(R.drawable.sucess_ic);
            draw.setColor(Color.parseColor("#9dd31d"));

        } else if (StatusCode.equalsIgnoreCase("1")) {
            img.setBackgroundResource(R.drawable.error_ic);
            draw.setColor(Color.parseColor("#e93852"));
        } else if (StatusCode.equalsIgnoreCase("2")) {
            img.setBackgroundResource(R.drawable.warning_ic);
            draw.setColor(Color.parseColor("#ffb81e"));
        } else {
            img.setBackgroundResource(R.drawable.info_ic);
            draw.setColor(Color.parseColor("#3034ed"));
        }
        lLmain.setBackgroundDrawable(draw);


        TextView msg = confirm.findViewById(R.id.tv_alertMessage);
        msg.setText(content);
        msg.setTypeface(m_TypeaFace_Light);
        // Message text is white on the colored background, while the title uses the bold face.
        msg.setTextColor(mContext.getResources().getColor(R.color.white));

        RippleView ok = confirm.findViewById(R.id.text_ok);
        ok.setTypeface(m_TypeaFace_Light);
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                confirm.dismiss();
            }
        });

        confirm.show();
    }



    /**
     * Success counterpart of errorAlert: same layout and ids, with R.drawable.success and a
     * R.color.green message.
     */
    public void showAlert(String header, String content) {

        final Dialog confirm = new Dialog(mContext, R.style.LightThemeSelector);
        confirm.setCancelable(true);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = mInflater.inflate(R.layout.error_alert, null, false);
        confirm.setCanceledOnTouchOutside(true);
        confirm.setContentView(v);

        Window window = confirm.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transperant)));

        TextView successHeader = confirm.findViewById(R.id.error_title);
        successHeader.setText(header);
        successHeader.setTypeface(m_TypeaFace_Light);

        ImageView img = confirm.findViewById(R.id.icon);
        img.setBackgroundResource(R.drawable.success);

        TextView msg = confirm.findViewById(R.id.error_msg);
        msg.setText(content);
        msg.setTypeface(m_TypeaFace_Light);
        msg.setTextColor(mContext.getResources().getColor(R.color.green));

        RippleView ok = confirm.findViewById(R.id.btn_ok);
        ok.setTypeface(m_TypeaFace_Light);
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {


                confirm.dismiss();
            }
        });

        confirm.show();
    }


    /**
     * Inflates R.layout.toast, fills R.id.textView1 with msg in the light face and shows it as a
     * long Toast at the bottom with no offset.
     */
    public void showToast(String msg) {


        LayoutInflater mInflator = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflator.inflate(R.layout.toast, null);
        TextView tv = v.findViewById(R.id.textView1);
        tv.setText(msg);
        tv.setTypeface(m_TypeaFace_Light);

        Toast toast = new Toast(mContext);
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Grabs the dialog window's root view through its drawing cache and writes it as a quality-100
     * JPEG to the file from getTempFile, overwriting the previous capture since the name is fixed.
     * Any failure, including a null file, is caught and only printed.
     */
    @SuppressLint("LongLogTag")
    private void takeScreenshot(Dialog dialog) {

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            View v1 = dialog.getWindow().getDecorView()
                    .getRootView();
            v1.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before the cache is disabled, because disabling it
            // discards that bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File file = getTempFile(mContext);
            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns complaint1.jpeg inside KYC_Onboard/images/complaint under the NewFileUtils root,
     * creating the folders when absent; returns null if they cannot be made or anything throws.
     */
    private File getTempFile(Context context) {
        try {
            NewFileUtils fileUtils = new NewFileUtils();

            File file = new File(fileUtils.getRootDir(context), "KYC_Onboard/images/complaint");

            // Create the storage directory if it does not exist
            if (!file.exists() && !file.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
                return null;
            }

            // Create a media file name
            return new File(file,  "complaint1.jpeg");

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

}
