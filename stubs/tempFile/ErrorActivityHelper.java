// Stand-in for the payment SDK's reply handler of the dynamic-QR request: on success it shows the
// merchant, the amount, the invoice and a UPI QR code for them and starts the countdown; on a
// refusal or a failed request it shows the error.
package tempFile;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvatia.merchant_sdk.SPDynamicQRActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

import session.ServiceCallback;

public class ErrorActivityHelper implements ServiceCallback
{
    private final SPDynamicQRActivity activity;

    public ErrorActivityHelper(SPDynamicQRActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject reply)
    {
        if (activity.isFinishing()) {
            return;
        }
        if (!"0".equals(reply.optString("status"))) {
            activity.showError(reply.optString("message", "Unable to generate QR code"));
            return;
        }
        activity.merchant.setMerchantName(reply.optString("merchant_name"));
        activity.merchant.setMmsMerchantID(reply.optString("mms_merchant_id"));
        activity.merchant.setVpa(reply.optString("vpa"));
        try {
            String upi = "upi://pay?pa=" + URLEncoder.encode(activity.merchant.getVpa(), "UTF-8")
                    + "&pn=" + URLEncoder.encode(activity.merchant.getMerchantName(), "UTF-8")
                    + "&tr=" + URLEncoder.encode(activity.transactionId, "UTF-8")
                    + "&am=" + URLEncoder.encode(activity.amount, "UTF-8") + "&cu=INR";
            activity.bitmap = toBitmap(upi, 400);
        } catch (Exception e) {
            activity.showError("Unable to generate QR code");
            return;
        }
        activity.hideLoader();
        activity.qrImage.setImageBitmap(activity.bitmap);
        activity.amountText.setText("Rs. " + activity.amount);
        activity.merchantText.setText(activity.merchant.getMerchantName());
        activity.invoiceText.setText(activity.transactionId);
        activity.startCountdown((activity.duration + 1) * 1000L);
    }

    @Override
    public void onFailure(String message)
    {
        if (!activity.isFinishing()) {
            activity.showError("No Connection,Please try again");
        }
    }

    static Bitmap toBitmap(String text, int size) throws Exception
    {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmp;
    }
}
