// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialsApi: the
// hint picker is Play services' own screen; its PendingIntent names that screen, which answers with
// a Credential in the "com.google.android.gms.credentials.Credential" extra.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class CredentialsApi {
    public CredentialsApi() {
    }

    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER");
        intent.setComponent(new ComponentName("com.google.android.gms",
                "com.google.android.gms.auth.api.credentials.ui.HintPickerActivity"));
        intent.putExtra("phoneNumberIdentifierSupported", request.isPhoneNumberIdentifierSupported());
        return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
