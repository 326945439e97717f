// Stand-in for the payment SDK's base screen tempFile.BaseActivity (com.pelvatia.merchant_sdk's
// module class, not in the tree): an Activity that is its own click listener, shows a loader (the
// view g), shows errors and tells whether the device is online.
package tempFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BaseActivity extends Activity implements View.OnClickListener
{
    /** The loader view, shown by showLoader() over the content. */
    public View g;

    @Override
    public void onClick(View v)
    {
    }

    public void showLoader()
    {
        if (g == null) {
            ProgressBar bar = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) findViewById(android.R.id.content)).addView(bar, lp);
            g = bar;
        }
        g.setVisibility(View.VISIBLE);
    }

    public void hideLoader()
    {
        if (g != null) {
            g.setVisibility(View.GONE);
        }
    }

    public void showError(String message)
    {
        hideLoader();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    public boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
