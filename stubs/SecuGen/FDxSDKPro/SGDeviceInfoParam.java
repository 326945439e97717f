/*
 * Stand-in for the SecuGen FDx SDK Pro: device information filled by JSGFPLib.GetDeviceInfo.
 */
package SecuGen.FDxSDKPro;

public class SGDeviceInfoParam {

    public int imageWidth;
    public int imageHeight;
    byte[] serial = new byte[0];

    public byte[] deviceSN() {
        return serial;
    }
}
