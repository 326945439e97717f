/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Bios list of an Rbd. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.bfd;

import java.util.ArrayList;
import java.util.List;

public class BfdBios {

    private List<BfdBio> bio = new ArrayList<BfdBio>();

    public List<BfdBio> getBio() {
        return bio;
    }

}
