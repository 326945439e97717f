/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Bios list of the Pid block. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.pid;

import com.Pelderex.authapi.appcode.piddata.Bio;
import java.util.ArrayList;
import java.util.List;

public class Bios {

    private List<Bio> bio = new ArrayList<Bio>();

    public List<Bio> getBio() {
        return bio;
    }

}
