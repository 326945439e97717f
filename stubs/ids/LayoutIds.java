// Stand-in for the payment SDK's (com.pelvatia.merchant_sdk) layout-id holder ids.LayoutIds,
// which is not in the tree: it names the SDK's layouts in the R that aapt makes for the SDK package.
package ids;

import com.pelvatia.merchant_sdk.R;

public final class LayoutIds
{
    public static final int dynamicQr = R.layout.sp_dynamic_qr;
    public static final int checkStatus = R.layout.sp_check_status;
}
