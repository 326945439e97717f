package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event
{
    AlertClass m_alert;
    AppSettings m_appSettings;

    String m_strURL;
    Typeface m_TypeaFace_Bold;
    Typeface m_TypeaFace_Light;
    File m_outFile;
    HashMap<String, Integer> m_hshFieldMaxLength;

    File m_FilePatanjali=null;

    String m_strJOB_ID;
    LinearLayout m_ScrollView;
    LinearLayout m_pos_decl;
    LinearLayout m_cust_decl;
    int m_IsAgent; //1 for Customer; 0 for Agent; 2 for changed customer number
    boolean is_otpdone;

    String m_strImageField;
    String m_strTypeShowFields;

    View m_ViewPatanjali;

    TextView m_tv_imagename;
    LinearLayout ll_PatImages;
    String m_strchangemobile;
    boolean m_isImage_Clear;
    List<String> m_custom_camera_lst;
    Uri imageUri;
    String m_strtimestamp;
    Intent intent;

    private void patanjaliView()
    {
        try
        {
            makeDirfile(false);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            m_ViewPatanjali = layoutInflater.inflate(R.layout.patanjali_attach, null);
            m_ViewPatanjali.setVisibility(View.GONE);

            TextView tv_uploaddoc = (TextView) m_ViewPatanjali.findViewById(R.id.tv_doc_upload);
            tv_uploaddoc.setTypeface(m_TypeaFace_Light);

            m_tv_imagename = (TextView) m_ViewPatanjali.findViewById(R.id.tv_imagename);
            m_tv_imagename.setTypeface(m_TypeaFace_Bold);

            ll_PatImages = (LinearLayout) m_ViewPatanjali.findViewById(R.id.ll_images);
            ll_PatImages.setVisibility(View.GONE);

            CheckBox chkClear = (CheckBox) m_ViewPatanjali.findViewById(R.id.img_clear_check);
            chkClear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    m_isImage_Clear = isChecked;
                }
            });

            TextView tv_gallery = (TextView) m_ViewPatanjali.findViewById(R.id.tv_gallery);
            tv_gallery.setTypeface(m_TypeaFace_Light);
            TextView tv_camera = (TextView) m_ViewPatanjali.findViewById(R.id.tv_camera);
            tv_camera.setTypeface(m_TypeaFace_Light);
            LinearLayout ll_useGallary = (LinearLayout) m_ViewPatanjali.findViewById(R.id.ll_useGallary);
            ll_useGallary.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    makeDirfile(true);
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 104);
                }
            });
            LinearLayout ll_useCamera = (LinearLayout) m_ViewPatanjali.findViewById(R.id.ll_useCamera);
            ll_useCamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    makeDirfile(true);

                    Log.i("camera", "startCameraActivity()");
                    File file = new File(m_FilePatanjali, "BP_EMP_POI.jpeg");

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = CustomerForm1_KYC.this.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 103);

                }
            });
            m_ScrollView.addView(m_ViewPatanjali);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            m_alert.showToast(ex.toString());
        }

    }

    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }
        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }

    }

    private void makeDirfile(boolean flag)
    {
        NewFileUtils m_objFileUtation_imagesdir = new NewFileUtils();
        String m_strpath_data_images_dir = m_objFileUtation_imagesdir.getRootDir(this) + "/KYC_Onboard/images/" + m_strJOB_ID;
        m_FilePatanjali = new File(m_strpath_data_images_dir);
        if (!m_FilePatanjali.exists())
        {
            m_FilePatanjali.mkdirs();
        }
    }


    public void Change_RegularExpress(String strTextViewID,String InputTyp)
    {
        View view=m_ScrollView.findViewWithTag(strTextViewID);
        if(view != null)
        {
            int maxLength = m_hshFieldMaxLength.get(strTextViewID);
            ((EditText)view).setFilters(Change_Ifsc_Code_InputTyp(InputTyp,maxLength));
        }
    }

    private void DKYC_Declaratiion()
    {
        m_pos_decl = (LinearLayout) findViewById(R.id.pos_decl);
        m_cust_decl = (LinearLayout) findViewById(R.id.cust_decl);
        if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && m_strTypeShowFields.contains("MNP"))
        {
            TextView tv_declcust = (TextView)findViewById(R.id.txt_5);
            tv_declcust.setText("(e). Customer has been tele-verified by me on his alternative number (" + m_appSettings.getAppSetting("CUST_OTP_MOB_NO") + ")");
            tv_declcust.setVisibility(View.VISIBLE);
        }
        RippleView btn_pos_next = (RippleView) findViewById(R.id.btn_pos_next);
        final EditText et_agentotp = (EditText) findViewById(R.id.et_agentotp);
        final EditText et_cust_otp= (EditText) findViewById(R.id.et_cust_otp);

        btn_pos_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String CheckBPOTP = m_appSettings.getAppSetting("AGENT_OTP");
                if (et_agentotp.getText().toString().trim().length() > 0)
                {
                    if (CheckBPOTP.equalsIgnoreCase(et_agentotp.getText().toString().trim()))
                    {
                        m_IsAgent = 0;
                        ValidateOTP("AGENT", m_appSettings.getAppSetting("AGENT_OTP_MOB_NO"), et_agentotp.getText().toString());
                    } else
                        m_alert.AppAlert(getResources().getString(R.string.txt_err),
                                getResources().getString(R.string.txt_otp_val), "1");
                } else
                {
                    m_alert.errorAlert(getString(R.string.common_alert_etitle),
                            "Please enter OTP");
                }
            }
        });

        RippleView btn_pos_resend = (RippleView) findViewById(R.id.btn_pos_resend);
        btn_pos_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                m_IsAgent = 0;
                SendOTP("AGENT", "true", m_appSettings.getAppSetting("AGENT_OTP_MOB_NO"));
            }
        });

        RippleView btn_cust_next = (RippleView) findViewById(R.id.btn_cust_next);
        btn_cust_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String CheckBPOTP = m_appSettings.getAppSetting("CUST_OTP");
                if(et_cust_otp.getText().toString().trim().length()>0)
                {
                    if (CheckBPOTP.equalsIgnoreCase(et_cust_otp.getText().toString().trim())) {
                        m_IsAgent = 1;
                        if(!is_otpdone) {
                            ValidateOTP("CUST", m_appSettings.getAppSetting("CUST_OTP_MOB_NO"), et_cust_otp.getText().toString());
                        } else {
                            upload_to_Unipac();
                        }
                    } else
                        m_alert.AppAlert(getResources().getString(R.string.txt_err),
                                getResources().getString(R.string.txt_otp_val), "1");
                } else {
                    m_alert.errorAlert(getString(R.string.common_alert_etitle),
                            "Please enter OTP");
                }

            }
        });

        RippleView btn_cust_resend = (RippleView) findViewById(R.id.btn_cust_resend);
        btn_cust_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_IsAgent = 1;
                SendOTP("CUST", "true", m_appSettings.getAppSetting("CUST_OTP_MOB_NO"));
            }
        });

        RippleView btn_cust_summary= (RippleView) findViewById(R.id.btn_cust_summary);
        btn_cust_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Summay_Dialog_Latest();
            }
        });


        RippleView btn_job_submit = (RippleView) findViewById(R.id.btn_job_submit);
        btn_job_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_to_Unipac();
            }
        });

        TextView txt_agent_otp_no = (TextView) findViewById(R.id.txt_agent_otp_no);
        txt_agent_otp_no.setText("OTP received on :" + m_appSettings.getAppSetting("AGENT_OTP_MOB_NO"));

        TextView txt_cust_otp_no = (TextView) findViewById(R.id.txt_cust_otp_no);
        txt_cust_otp_no.setText(m_appSettings.getAppSetting("CUST_OTP_MOB_NO"));
        txt_cust_otp_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dlg=new Dialog(CustomerForm1_KYC.this);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.cust_no_edit_dlg);
                final  CheckBox checkbox=(CheckBox) dlg.findViewById(R.id.checkbox);
                final EditText et_mobile=(EditText)dlg.findViewById(R.id.et_mobile);
                et_mobile.setTypeface(m_TypeaFace_Light);
                et_mobile.setFilters(getRegExpfilter_change("(^[6-9]{1})([0-9]{0,9})$", 10,et_mobile));
               RippleView btn_cancel=(RippleView)dlg.findViewById(R.id.btn_Cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

                RippleView btn_save=(RippleView)dlg.findViewById(R.id.btn_save);
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strmobile = et_mobile.getText().toString();
                        if(strmobile.length()==10)
                        {

                            m_IsAgent = 2;
                            m_strchangemobile=strmobile;
                            if(checkbox.isChecked())
                            {
                                m_appSettings.setAppSetting("CUST_CONSENT","1");
                            }
                            SendOTP("CUST", "false", strmobile);
                        }
                        else{
                            m_alert.showToast("mobile number must be 10 digits long");
                        }
                        dlg.dismiss();
                    }
                });
                ImageView img_close=(ImageView) dlg.findViewById(R.id.img_close);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                dlg.show();

            }
        });
    }

    public void SendOTP(final String authType, final String Is_resend, String MobileNo)
    {
        try
        {
            final JSONObject Inputjson = new JSONObject();
            Inputjson.put("AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            Inputjson.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            Inputjson.put("ACTIVITY", "REV_OTP_VALIDATION");
            Inputjson.put("JOB_SOURCE", "M");
            Inputjson.put("JOB_TYPE", "KYC");
            Inputjson.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            Inputjson.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            Inputjson.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            Inputjson.put("TX_ID", "");
            Inputjson.put("isResend", Is_resend);
            Inputjson.put("AUTH_TYPE", authType);
            if (authType.equalsIgnoreCase("AGENT"))
                Inputjson.put("AGENT_GSMNO", MobileNo);
            else {
                Inputjson.put("CUST_GSMNO", MobileNo);
            }
            Inputjson.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            Inputjson.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            Inputjson.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            Inputjson.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            Inputjson.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            Inputjson.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            Inputjson.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            Inputjson.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            Inputjson.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            Inputjson.put("CTOPNO",m_appSettings.getAppSetting("Activation_MobileNo"));

            // a resend reuses the transaction id of the earlier request
            if (Is_resend.equalsIgnoreCase("true")) {
                if (authType.equalsIgnoreCase("AGENT"))
                    Inputjson.put("TX_ID", m_appSettings.getAppSetting("AGENT_OTP_TX_ID"));
                else
                    Inputjson.put("TX_ID", m_appSettings.getAppSetting("CUST_OTP_TX_ID"));
            }

            String strUrl = m_strURL + "/bsnl/DKYCService/sendOTP";
            String[] TaskValues = new String[]{"68", strUrl, Inputjson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "Custform1_kyc", "validateREVOTP", "URL : " + TaskValues[1]);

            setupTask(TaskValues);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void ValidateOTP(final String authType, String MobileNo, String OTP) {

        try {
            final JSONObject Inputjson = new JSONObject();
            Inputjson.put("AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            Inputjson.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            Inputjson.put("ACTIVITY", "REV_OTP_VALIDATION");
            Inputjson.put("JOB_SOURCE", "M");
            Inputjson.put("JOB_TYPE", "KYC");
            Inputjson.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            Inputjson.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            Inputjson.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            if (authType.equalsIgnoreCase("AGENT"))
                Inputjson.put("TX_ID", m_appSettings.getAppSetting("AGENT_OTP_TX_ID"));
            else
                Inputjson.put("TX_ID", m_appSettings.getAppSetting("CUST_OTP_TX_ID"));
            Inputjson.put("AUTH_TYPE", authType);
            Inputjson.put("OTP", OTP);
            Inputjson.put("GSMNO", MobileNo);
            Inputjson.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            Inputjson.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            Inputjson.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            Inputjson.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            Inputjson.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            Inputjson.put("USER_ID", m_appSettings.getAppSetting("UserId"));

            String strUrl = m_strURL + "/bsnl/DKYCService/validateOTP";
            String[] TaskValues = new String[]{"69", strUrl, Inputjson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "Custform1_kyc", "validateREVOTP", "URL : " + TaskValues[1]);

            setupTask(TaskValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void getPINCodeDetails(String PinCode)
    {
        try
        {
            final JSONObject Inputjson = new JSONObject();
            Inputjson.put("JOB_SOURCE", "M");
            Inputjson.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            Inputjson.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            Inputjson.put("PIN_CODE", PinCode);

            String strUrl = m_strURL + "/bsnl/DKYCService/getPINCodeDetails";
            String[] TaskValues = new String[]{"75", strUrl, Inputjson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "Custform1_kyc", "validateREVOTP", "URL : " + TaskValues[1]);

            setupTask(TaskValues);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void Timestamp_modify(String Resp_Field)
    {
        try
        {
            String sysDate = m_appSettings.getAppSetting("SYS_TIME");

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            outputFormat.getCalendar().getTime();
            Date dat = null;
            String EndDate;
            dat = outputFormat.parse(sysDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dat);
            cal.add(Calendar.SECOND, 12);  //here you can change visit time
            EndDate = outputFormat.format(cal.getTime());
            m_strtimestamp = EndDate;
            m_appSettings.setAppSetting("SYS_TIME", m_strtimestamp);
            Date date = outputFormat.parse(m_strtimestamp);
            outputFormat = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
            m_strtimestamp = outputFormat.format(date);
            m_strtimestamp = m_strtimestamp.replace("-", ":");
            m_appSettings.setAppSetting(Resp_Field,m_strtimestamp);
        }catch(ParseException ex)
        {
            ex.printStackTrace();
        }

    }
    private void Capture_Imagetimestamp()
    {
        m_outFile = getTempFile(getApplicationContext());
        String PhoneModel = Build.MODEL;
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Phone model", PhoneModel,"");
        // listed models and Redmi phones use the in-app camera instead of the system one
        if (m_custom_camera_lst.contains(PhoneModel) || PhoneModel.contains("Redmi")) {
            m_outFile = getTempFile(getApplicationContext());
            Intent objIntent = new Intent(this, PhotoCapture.class);
            objIntent.putExtra("DIR_PATH", getTemp_root(getApplicationContext()).getAbsolutePath());
            objIntent.putExtra("IMG_PATH", m_strImageField + "_temp");
            objIntent.putExtra("FILE_PATH", m_outFile.getAbsolutePath());
            startActivityForResult(objIntent, 1113);
        }
        else {
            m_outFile = getTempFile(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(i, 1);

        }

    }
}
