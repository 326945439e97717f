/*
 * Exposes string resource ids from the SDK's R class as constants so that other packages can refer
 * to them.
 */
package resources;

import com.pelvatia.merchant_sdk.R;

public abstract class ResourceIds
{
    public static final int okText = R.string.sp_ok;
    public static final int cameraSuccessMessage = R.string.camera_Success_msg;
    public static final int scanQrButtonText = R.string.scan_qr_btn;
    public static final int showQrText = R.string.showQR;
}
