// Stand-in for the payment SDK's (com.pelvatia.merchant_sdk) view-id holder ids.ViewIds: the views of
// the SDK's dynamic-QR and check-status layouts (ids.LayoutIds).
package ids;

import com.pelvatia.merchant_sdk.R;

public final class ViewIds
{
    // dynamic QR screen
    public static final int logoImage = R.id.logoImage;
    public static final int closeButton = R.id.closeButton;
    public static final int amountText = R.id.amountText;
    public static final int qrLayout = R.id.qrLayout;
    public static final int merchantText = R.id.merchantText;
    public static final int invoiceText = R.id.invoiceText;
    public static final int qrImage = R.id.qrImage;
    public static final int separatorLayout = R.id.separatorLayout;
    public static final int downloadButton = R.id.downloadButton;
    public static final int shareButton = R.id.shareButton;
    public static final int contentLayout = R.id.contentLayout;
    public static final int shareImage = R.id.shareImage;
    public static final int timerText = R.id.timerText;
    public static final int qrStatusText = R.id.qrStatusText;
    public static final int countdownText = R.id.countdownText;
    // check status screen
    public static final int statusLayout = R.id.statusLayout;
    public static final int checkButton = R.id.checkButton;
    public static final int utrInput = R.id.utrInput;
    public static final int statusText = R.id.statusText;
    public static final int detailText = R.id.detailText;
    public static final int messageText = R.id.messageText;
}
