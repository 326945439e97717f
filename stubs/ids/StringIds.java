// Stand-in for the payment SDK's (com.pelvatia.merchant_sdk) string-id holder ids.StringIds.
package ids;

import com.pelvatia.merchant_sdk.R;

public final class StringIds
{
    public static final int qrFolderName = R.string.qr_folder_name;
}
