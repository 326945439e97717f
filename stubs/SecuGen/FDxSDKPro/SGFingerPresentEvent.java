/*
 * Stand-in for the SecuGen FDx SDK Pro: the finger-present callback the activities implement.
 */
package SecuGen.FDxSDKPro;

public interface SGFingerPresentEvent {

    void SGFingerPresentCallback();
}
