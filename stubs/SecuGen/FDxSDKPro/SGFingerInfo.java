/*
 * Stand-in for the SecuGen FDx SDK Pro: finger information passed to CreateTemplate.
 */
package SecuGen.FDxSDKPro;

public class SGFingerInfo {

    public int FingerNumber;
    public int ImageQuality;
}
