/*
 * Fills a phone number field from the Google Play services phone-number hint picker and logs
 * per-SIM telephony details. onCreate builds an auto-managed GoogleApiClient with the credentials
 * API. Each finger release on the field then calls requestHint, which launches the picker with
 * request code 1000. onActivityResult matches that code and writes the chosen number into the
 * field or focuses it. printSimInfo runs once from onCreate and reaches per-slot TelephonyManager
 * instances through reflection.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public class PhoneNumberRead extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    public static final String TAG = "PhoneNumberRead";
    EditText phoneField;
    private GoogleApiClient apiClient;
    /**
     * Looks up getDefault(int) on the runtime class of the system TelephonyManager and invokes it
     * statically for slots 0 and 1, logging device id, SIM state and operator code and name. Any
     * failure, such as the method being absent, lands in the catch, so no slot after the failing
     * one is logged.
     */
    public static void printSimInfo(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {

            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            // hidden per-slot accessor, queried for SIM slots 0 and 1
            Method getDefault = telephonyClass.getMethod("getDefault", int.class);
            Log.d(TAG,""+getDefault);
            for (int phoneId = 0; phoneId < 2; phoneId++) {
                TelephonyManager simManager = (TelephonyManager) getDefault.invoke(null, phoneId);
                Log.d(TAG , "Device Id: " + simManager.getDeviceId() + ", device status: " + simManager.getSimState() +
                        ", operator: " + simManager.getNetworkOperator() + "/" + simManager.getNetworkOperatorName());
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds a request that shows a cancel button and asks for phone-number identifiers, and turns
     * it into a PendingIntent through apiClient. It starts that intent with request code 1000, the
     * code onActivityResult checks. A failure to send is only logged, and the field is left
     * unchanged.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                .setPhoneNumberIdentifierSupported(true).build();


        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);

        try {
            startIntentSenderForResult(intent.getIntentSender(), 1000, null, 0, 0, 0);
        }
        catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Could not start hint picker Intent", e);
        }
    }
    /**
     * Only request code 1000 is handled. On RESULT_OK the picked Credential is read from the
     * intent extra, and its id, which for a phone-number hint is the number, goes into the field.
     * A cancel or any other result moves focus to the field so the number can be typed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                phoneField.setText(credential.getId());
            } else {
                phoneField.requestFocus();
            }
        }
    }
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "Connected");
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "GoogleApiClient failed to connect: "+connectionResult);
    }
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "GoogleApiClient is suspended with cause code: " + i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_read);
        phoneField = findViewById(R.id.phone);

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes failures to onConnectionFailed, while addConnectionCallbacks routes connected and
        // suspended events; the client must exist before a touch can reach requestHint.
        this.apiClient = (new GoogleApiClient.Builder(this)).addConnectionCallbacks(this).enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build();
        phoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // onTouch fires for every touch event, so the picker is requested only on release.
                // Returning false leaves the event unconsumed, so the field still takes
                // focus and places the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    requestHint();
                }
                return false;
            }
        });

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.getPhoneCount();

            printSimInfo(this);

        } catch (Exception e){
    e.printStackTrace();
        }

    }
}
