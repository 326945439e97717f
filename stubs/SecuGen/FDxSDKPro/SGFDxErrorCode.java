/*
 * Stand-in for the SecuGen FDx SDK Pro error codes the code compares with.
 */
package SecuGen.FDxSDKPro;

public class SGFDxErrorCode {

    public static final long SGFDX_ERROR_NONE = 0L;
    public static final long SGFDX_ERROR_DEVICE_NOT_FOUND = 55L;
}
