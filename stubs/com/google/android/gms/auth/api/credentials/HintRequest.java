// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.HintRequest.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    /**
     * The picker config is stored but never read; only the phone-number flag reaches the picker
     * intent.
     */
    private final CredentialPickerConfig pickerConfig;
    private final boolean phoneNumberIdentifierSupported;

    HintRequest(CredentialPickerConfig pickerConfig, boolean phoneNumberIdentifierSupported) {
        this.pickerConfig = pickerConfig;
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public static final class Builder {
        private CredentialPickerConfig pickerConfig = new CredentialPickerConfig.Builder().build();
        private boolean phoneNumberIdentifierSupported;

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            pickerConfig = config;
            return this;
        }

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(pickerConfig, phoneNumberIdentifierSupported);
        }
    }
}
