// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialPickerConfig.
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    /**
     * Only the cancel-button flag is kept, and nothing here reads it.
     */
    private final boolean showCancelButton;

    CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static final class Builder {
        private boolean showCancelButton = true;

        public Builder setShowCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
