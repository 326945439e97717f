// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (play-services-auth 20):
// the credentials API entry points.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<Object> CREDENTIALS_API = new Api<Object>("Auth.CREDENTIALS_API");
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    private Auth() {
    }
}
