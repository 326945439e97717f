/*
 * Requests a dynamic QR code for a token and amount passed in the intent, then runs a countdown
 * that closes the screen when it runs out. onCreate reads the extras and validates them, and only
 * valid input reaches initViews. initViews binds the views and enqueues the dynamicQr call, whose
 * response is handled by ErrorActivityHelper. Tapping the QR image saves the bitmap field as a PNG
 * under external storage, asking for write permission first if needed. The close button, the back
 * key and timer expiry all leave through finishWithStatus. countDownTimer, millisRemaining and
 * duration are shared between startCountdown, onPause and onResume.
 */
package com.pelvatia.merchant_sdk;

import tempFile.BaseActivity;
import tempFile.ErrorActivityHelper;

import isAgentVerified.ActivityLoader;

import smsReceiver.RequestHolder;

import session.SessionManager;
import session.Tracker;

import ids.LayoutIds;
import ids.StringIds;
import ids.ViewIds;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import models.Merchant;
import models.MerchantRequest;

public class SPDynamicQRActivity extends BaseActivity
{
    public ImageView logoImage,qrImage,shareImage;
    public Button closeButton,downloadButton,shareButton;
    /**
     * Seconds left on the countdown display. onCreate overwrites it from the duration extra, and
     * onTick decrements it.
     */
    public int duration = 59;
    public String amount = "";
    public final ActivityLoader activityLoader = new ActivityLoader();
    public double amount1;
    public String transactionId = "";
    public String token = "";
    public Merchant merchant = new Merchant();
    public CountDownTimer countDownTimer;
    /**
     * Updated on every tick so that onResume can restart the timer from where onPause stopped it.
     */
    public long millisRemaining;
    public TextView amountText;
    public RelativeLayout qrLayout;
    public LinearLayout contentLayout;
    public TextView merchantText,invoiceText;
    public TextView timerText;
    public TextView statusText;
    public Bitmap bitmap;

    /**
     * Every exit route returns result code 2 with an empty Status extra.
     */
    public void finishWithStatus() {
        Intent intent = new Intent();
        intent.putExtra("Status", "");
        setResult(2,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dynamicQr);
        new Tracker(this);
        GCMRegistration();
        amount = getIntent().getStringExtra("amount");
        token = getIntent().getStringExtra("token");
        this.transactionId = getIntent().getStringExtra("transaction_id");

        // The duration extra is trimmed before parsing. For example, " 45 " becomes 45, while a
        // blank value becomes 0 and later fails the duration check on the nonzero-amount path.
        if(getIntent().getStringExtra("duration").trim().length()>0) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("duration"))){
                duration = Integer.parseInt(getIntent().getStringExtra("duration").trim());
            }
            else {
                duration = 0;
            }
        }
        else {
            duration = 0;
        }

        // An amount that parses to zero, such as "0.00", takes a separate path. That path requires
        // only a non-empty token and skips the invoice-number and duration checks.
        amount1 = Double.parseDouble(amount);
        if(amount1==0) {
            if (!TextUtils.isEmpty(token)) {
                initViews();
            }
            else {
                showError("Invalid Token");
            }
        }

        else if(TextUtils.isEmpty(this.transactionId) || this.transactionId.length() > 20){
            showError("Invoice Number Length is Invalid");
        }
        else if (token != null && token.trim().length() > 0) {
            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(amount) && !amount.equals("0") && !amount.equals("0.0") && !amount.equals("0.00")) {
                    // A positive duration is required here, because the countdown finishes when
                    // duration drops below zero.
                    if (duration != 0 && duration > 0) {
                        initViews();
                    }
                    else {
                        showError("Invalid Duration");
                    }
                }
                else {
                    showError("Invalid Amount");
                }
            } else {
                showError("Invalid Token");
            }
        } else {
            showError("Invalid Token");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(LayoutIds.dynamicQr);
        } else {
            setContentView(LayoutIds.dynamicQr);
        }

    }

    /**
     * The view fields are bound before the connectivity check. The click listeners below are
     * attached on both branches, so the close button works even after the offline error.
     */
    public final void initViews() {

        logoImage = (ImageView)findViewById(ViewIds.logoImage);
        closeButton = (Button)findViewById(ViewIds.closeButton);
        amountText = (TextView)findViewById(ViewIds.amountText);
        qrLayout = (RelativeLayout)findViewById(ViewIds.qrLayout);
        merchantText = (TextView)findViewById(ViewIds.merchantText);
        invoiceText = (TextView)findViewById(ViewIds.invoiceText);
        qrImage = (ImageView)findViewById(ViewIds.qrImage);
        LinearLayout separatorLayout = (LinearLayout)findViewById(ViewIds.separatorLayout);
        downloadButton = (Button)findViewById(ViewIds.downloadButton);
        shareButton = (Button)findViewById(ViewIds.shareButton);
        contentLayout = (LinearLayout)findViewById(ViewIds.contentLayout);
        shareImage = (ImageView)findViewById(ViewIds.shareImage);
        timerText = (TextView) findViewById(ViewIds.timerText);
        statusText = (TextView) findViewById(ViewIds.qrStatusText);
        if(!isConnected()){
            showError("No Connection,Please try again");
        }
        else {
            showLoader();
            ErrorActivityHelper helper = new ErrorActivityHelper(this);
            SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
            // The amount is parsed again from the same string, giving the value already held in
            // amount1.
            double requestAmount = Double.parseDouble(amount);
            sessionManager.apiClient.getService()
                    .dynamicQr(new MerchantRequest(token, requestAmount)).enqueue(helper);
        }
        // The activity itself is the listener for these three buttons. Its onClick reacts only to
        // the close button.
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result arrives in onRequestPermissionsResult under request code
                // 1, which retries the save once access is granted.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    saveQrCode();
                } else {
                    ActivityCompat.requestPermissions(SPDynamicQRActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.closeButton) {
            finishWithStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the ticks. millisRemaining keeps the value from the last tick so that
        // onResume can continue from it.
        if (countDownTimer != null)
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restart happens only if a timer was created earlier. It replaces countDownTimer with
        // a new one running for the saved remaining time.
        if (countDownTimer != null)
        startCountdown(millisRemaining);
    }

    /**
     * Ticks fire every 1000 ms, and each one shows duration before decrementing it. For example,
     * with duration 2 the display shows 2, 1, then 0. On that third tick duration becomes -1, so
     * the timer cancels and the screen finishes. duration is not reset on resume, so the display
     * continues its count.
     */
    public final void startCountdown(final long mRemaining){
        final TextView tv = (TextView) findViewById(ViewIds.countdownText);
        countDownTimer = new CountDownTimer(mRemaining, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                tv.setText(duration+"");
                duration--;
                if(duration == -1) {
                    countDownTimer.cancel();
                    tv.setText("0");
                    SPDynamicQRActivity.this.finishWithStatus();
                }
            }

            @Override
            public void onFinish() {
                duration=duration;
                // onFinish runs only when mRemaining elapses before duration reaches -1. It then
                // exits the same way as the tick path.
                millisRemaining = duration*1000;
                countDownTimer.cancel();
                tv.setText("0");
                SPDynamicQRActivity.this.finishWithStatus();
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        // Only the first grant result is checked. A denial does nothing, so the user gets no
        // toast.
        if (grantResult.length > 0
                && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            saveQrCode();
        }
    }

    /**
     * With no bitmap set, the method returns before any file work and shows no toast.
     */
    public final void saveQrCode() {
        Bitmap bmp = bitmap;
        if (bmp == null) {
            return;
        }
        OutputStream outStream;
        boolean saved = false;

        // The folder sits under the external storage root and is named by a string resource. If it
        // cannot be created, nothing is written and a failure toast appears.
        File dir1 = new File(Environment.getExternalStorageDirectory(), getString(StringIds.qrFolderName));
        if (!dir1.exists()) {
            if (!dir1.mkdirs()) {
                dir1=null;
            }
        }

        File file = null;
        // The file name is built from the merchant name and MMS merchant id. Saving again for the
        // same merchant writes to the same path, and FileOutputStream truncates the existing file.
        if (dir1!=null)
            file = new File(dir1.getPath() + File.separator + merchant.getMerchantName()+ "_"+ merchant.getMmsMerchantID() + ".png");

        if (file != null) {
            try {
                outStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 90 has no effect. saved follows
                // compress's return value and stays false if an IOException is thrown.
                boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.close();
                saved = written;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The media scan runs whenever a file path was built, even if the write failed.
            MediaScannerConnection.scanFile(this,new String[] { file.getPath() }, new String[] { "image/*" },null);
        }

        if (saved) {
            Toast.makeText(this, "QR Code Downloaded", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "QR Code Download Failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the shared RequestHolder instance on first use, then registers this activity with
     * it. Every onCreate registers again.
     */
    private final void GCMRegistration(){
        if(RequestHolder.instance ==null){
            RequestHolder.instance = RequestHolder.create();
        }
        RequestHolder.instance.register(this);
    }
}
