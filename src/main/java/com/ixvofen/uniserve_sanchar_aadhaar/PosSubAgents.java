/*
 * An activity that shows a login banner and holds an AsyncTaskManager for KYC tasks. onCreate
 * loads the layout, the settings and the onboarding URL, and lets the manager pick up a task
 * retained across a configuration change. It then loads two fonts and fills the banner. setupTask
 * swaps in a new KYCTask built from the given strings. onTaskComplete takes no action on the
 * result.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

public class PosSubAgents extends Activity implements ITaskCompleteListener {

    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    AppSettings m_appSettings;
    private AsyncTaskManager mAsyncTaskManager;
    KYCTask m_task;
    AlertClass m_alert;
    String m_strURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pos_sub_agents);

        m_alert = new AlertClass(this);
        m_appSettings = new AppSettings(this);
        // Must be read before setLogin_Name, which uses this URL to choose the (P) or (S) suffix.
        m_strURL = m_appSettings.getAppSetting("OnboardURL");

        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Hands over the object retained by the previous instance, which is null on first launch.
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

        m_TypeaFace_Bold   = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light  = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");
        // Runs after the fonts load because it applies the bold typeface.
        setLogin_Name(this);
    }
    @Override
    public void onTaskComplete(TaskBase<?, ?> task) {

    }
    public void setupTask(String[] data) {
        // The current task is reset before the new one is set up, so the manager holds one task at
        // a time.
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), data);
        mAsyncTaskManager.setupTask(m_task);
    }
    private void setLogin_Name(Context context){
        RippleView rpv_Login      = (RippleView) findViewById(R.id.loginuesr);
        rpv_Login.setTypeface(m_TypeaFace_Bold);
        rpv_Login.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the view is selected, so selection and single-line mode are
        // both needed.
        rpv_Login.setSelected(true);
        rpv_Login.setSingleLine(true);
        String strShowLoginName = "";

        AppSettings	m_appSettings = new AppSettings(context);
        String strAadharLoginFlag = m_appSettings.getAppSetting("AadharLoginFlag");
        // An empty flag is treated as "0", which takes the plain-name branch.
        strAadharLoginFlag = strAadharLoginFlag.isEmpty() ? "0" : strAadharLoginFlag;
        String strUserNameOrigial = m_appSettings.getAppSetting("userName1");
        if(strAadharLoginFlag.equalsIgnoreCase("1")) {
            // With flag "1", the last four characters are appended; for example "ABCD123456" shows
            // as "ABCD123456-3456".
            strUserNameOrigial = strUserNameOrigial.substring((strUserNameOrigial.length() - 4), strUserNameOrigial.length());
            strShowLoginName = getResources().getString(R.string.txt_loginwith) + " " + m_appSettings.getAppSetting("userName1") + "-" + strUserNameOrigial;
        }else{
            strShowLoginName = getResources().getString(R.string.txt_loginwith) + " " + m_appSettings.getAppSetting("userName1");
        }
        String strUrlPriSecFLag = "";
        // Gives (P) when the URL is the primary one and (S) otherwise.
        boolean bIsPrmaryUrl = URLMapping.getInstance(this).Is_PrmaryUrl(m_strURL);
        if(!bIsPrmaryUrl){
            strUrlPriSecFLag = "(S)";
        }else {
            strUrlPriSecFLag = "(P)";
        }
        // The result looks like "<login label> ABCD123456/ZC/CS/(P)", built from the circle zone
        // and short code settings.
        strShowLoginName = strShowLoginName + "/" + m_appSettings.getAppSetting("CircleZoneCode") + "/" + m_appSettings.getAppSetting("CircleShortCode") + "/" + strUrlPriSecFLag;
        String strShow_User_Name = m_appSettings.getAppSetting("Username_on_screen");
        // Shown only when the setting equals "true", ignoring case; any other value, including
        // empty, hides the banner.
        if(strShow_User_Name.equalsIgnoreCase("true")) {
            rpv_Login.setText(strShowLoginName);
            rpv_Login.setVisibility(View.VISIBLE);
        }
        else
            rpv_Login.setVisibility(View.GONE);
    }
}
