/*
 * Adds no behaviour; the constructor only passes the activity and menu layout resource on to
 * DrawerController.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Activity;

import aadhaar.DrawerController;

/**
 * The forms' name for aadhaar.DrawerController.
 */
public class DrawerGarment extends DrawerController {
    public DrawerGarment(Activity activity, int menuLayout) {
        super(activity, menuLayout);
    }
}
