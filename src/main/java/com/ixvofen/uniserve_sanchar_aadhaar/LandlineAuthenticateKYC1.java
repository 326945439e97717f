package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Aadhaar e-KYC authentication of the landline (FMS) flow, started by LandlineConnection (agent)
 * and LandlineEKYCDetails (subscriber). It is AuthenticateKYC1, except that the authenticated
 * details go to LandlineEKYCDetails instead of EKYCDetails1, with the caller's FMS_* extras
 * carried along.
 */
public class LandlineAuthenticateKYC1 extends AuthenticateKYC1 {

    @Override
    public void startActivity(Intent intent) {
        ComponentName target = intent.getComponent();
        if (target != null && target.getClassName().equals(EKYCDetails1.class.getName())) {
            intent.setClass(this, LandlineEKYCDetails.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if (key.startsWith("FMS_")) {
                        intent.putExtra(key, extras.getString(key));
                    }
                }
            }
        }
        super.startActivity(intent);
    }
}
