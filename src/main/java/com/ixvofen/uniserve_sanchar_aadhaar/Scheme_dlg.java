/*
 * Shows a non-cancelable dialog listing the caller's schemes with checkboxes, plus a header with
 * the logged-in user and circle. Ticking a row writes straight to that item's checked flag. Next
 * reads those flags, joins the checked IDs with "#" and builds a JSON array of their id,
 * description and remarks. It hands both to the host form's From_schemes and then dismisses. The
 * close icon dismisses without calling back.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Scheme_dto;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scheme_dlg extends Dialog {

    AlertClass m_alert;
    Context m_ctx;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    SchemeAdapter adapter;
    List<Scheme_dto> m_list;

    /**
     * The list is kept by reference, so ticking a box changes the caller's Scheme_dto objects. ctx
     * must be a LandLineCustomerForm, because Next casts it.
     */
    public Scheme_dlg(Context ctx,List<Scheme_dto> list) {
        super(ctx);
        m_ctx = ctx;
        m_list = list;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scheme_dlg);
        // Back and outside touches do not close the dialog, so only the close icon or a successful
        // Next dismisses it.
        setCancelable(false);

        m_TypeaFace_Bold = Typeface.createFromAsset(m_ctx.getAssets(), "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(m_ctx.getAssets(), "fonts/Roboto-Light_1.ttf");


        m_alert = new AlertClass(m_ctx);

        ListView list_schemes = (ListView)findViewById(R.id.list_scheme);

        adapter = new SchemeAdapter();

        list_schemes.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        Button btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String schemeId = "";
                    JSONArray jsonArray = new JSONArray();

                    // Items are taken in list order, so the ID string and the JSON array list the
                    // checked schemes in the same sequence.
                    for(int i = 0;i < m_list.size(); i++)
                    {
                        if(m_list.get(i).isChecked())
                        {
                            System.out.println("SchemeId : "+m_list.get(i).getSchemeId());
                            // Each checked item adds at least "#", so schemeId is empty only when
                            // nothing is checked. For example, IDs "10" and "12" give "10#12#",
                            // and the trailing "#" is cut off below to leave "10#12".
                            schemeId += m_list.get(i).getSchemeId()+"#";
                            JSONObject jsonObject = new JSONObject();
                             jsonObject.put("SCHEME_ID",m_list.get(i).getSchemeId());
                             jsonObject.put("SCHEME_DESC",m_list.get(i).getScheme_desc());
                             jsonObject.put("REMARKS",m_list.get(i).getSchemeRemarks());
                            jsonArray.put(jsonObject);
                        }
                    }

                    if(schemeId.isEmpty())
                        m_alert.showToast("Please select atleast one scheme");
                    else
                    {
                        LandLineCustomerForm landLineCustomerForm_dkyc = (LandLineCustomerForm)m_ctx;
                        // The JSON array string carries SCHEME_ID, SCHEME_DESC and REMARKS for
                        // each checked scheme. Only JSONException is caught around this block.
                        landLineCustomerForm_dkyc.From_schemes(schemeId.substring(0,schemeId.length()-1),jsonArray.toString());
                        System.out.println("SchemeId : "+schemeId.substring(0,schemeId.length()-1));
                        Scheme_dlg.this.dismiss();
                    }

                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        ImageView iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Scheme_dlg.this.dismiss();
            }
        });
        setLogin_Name(m_ctx);
    }

    /**
     * Builds "<login-with text> <userName1>[-last4]/<zone>/<circle>/(P|S)". For example, Aadhaar
     * flag "1" with a userName1 of "X12345678" gives "… X12345678-5678/…". The label appears only
     * when Username_on_screen is "true".
     */
    private void setLogin_Name(Context m_ctx) {
        RippleView tv_loginuser = (RippleView) this.findViewById(R.id.loginuesr);
        tv_loginuser.setTypeface(m_TypeaFace_Bold);
        tv_loginuser.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The view must be selected for the marquee ellipsize to scroll.
        tv_loginuser.setSelected(true);
        tv_loginuser.setSingleLine(true);

        AppSettings m_appSettings = new AppSettings(m_ctx);
        String strAdaharlogin_Flag = m_appSettings.getAppSetting("AadharLoginFlag");
        if (strAdaharlogin_Flag.isEmpty())
            strAdaharlogin_Flag = "0";
        String strAadharNo = m_appSettings.getAppSetting("userName1");
        String strusername = "";
        String strCircleZoneCode = "", strCircleShortCode = "";
        if (strAdaharlogin_Flag.equalsIgnoreCase("1")) {
            strusername = m_ctx.getResources().getString(R.string.txt_loginwith) + " " + m_appSettings.getAppSetting("userName1");
            // Takes the last four characters of userName1, so it needs a value at least four long
            // or substring throws.
            strusername += "-" + strAadharNo.substring(strAadharNo.length() - 4, strAadharNo.length());
        } else
            strusername = m_ctx.getResources().getString(R.string.txt_loginwith) + " " + m_appSettings.getAppSetting("userName1");

        strCircleZoneCode = m_appSettings.getAppSetting("CircleZoneCode");
        strCircleShortCode = m_appSettings.getAppSetting("CircleShortCode");
        // A Landline login with no activation mobile number drops the last-four suffix and uses
        // the FMS zone and circle settings instead.
        if (m_appSettings.getAppSetting("Login_servicetype").equalsIgnoreCase("Landline")) {
            if (m_appSettings.getAppSetting("Activation_MobileNo").isEmpty()) {
                strusername = m_ctx.getResources().getString(R.string.txt_loginwith) + " " + m_appSettings.getAppSetting("userName1");
                strCircleZoneCode = m_appSettings.getAppSetting("FMSZone");
                strCircleShortCode = m_appSettings.getAppSetting("FMSCircle");
            }
        }
        String CircleShortName = "";
        // The tag is "(P)" when URLMapping reports the OnboardURL setting as its primary URL, and
        // "(S)" otherwise.
        if (URLMapping.getInstance(m_ctx).Is_PrmaryUrl(m_appSettings.getAppSetting("OnboardURL")))
            CircleShortName = "(P)";
        else
            CircleShortName = "(S)";

        strCircleZoneCode += "/" + strCircleShortCode + "/" + CircleShortName;
        strusername += "/" + strCircleZoneCode;

        if (m_appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true")) {
            tv_loginuser.setText(strusername);
            tv_loginuser.setVisibility(View.VISIBLE);
        } else
            tv_loginuser.setVisibility(View.GONE);
    }

    /**
     * Rows are backed by m_list read at call time, so changes to the list show after the next
     * notifyDataSetChanged. getItem returns the position, not the Scheme_dto.
     */
    public class SchemeAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return m_list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only once for each inflated row.
            if (view == null) {

                viewHolder = new ViewHolder();

                view = getLayoutInflater()
                        .inflate(R.layout.scheme_row, null, true);

                viewHolder.tv_schemeId = (TextView)view.findViewById(R.id.tv_scheme_id);
                viewHolder.tv_schemedesc = (TextView)view.findViewById(R.id.tv_desc);
                viewHolder.tv_scheme_remarks = (TextView)view.findViewById(R.id.tv_remarks);
                viewHolder.checkBox = (CheckBox)view.findViewById(R.id.checkbox);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_schemeId.setText(m_list.get(i).getSchemeId());
            viewHolder.tv_schemedesc.setText(m_list.get(i).getScheme_desc());
            viewHolder.tv_scheme_remarks.setText(m_list.get(i).getSchemeRemarks());
            // Detach the recycled row's listener so it does not update the previous item
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(m_list.get(i).isChecked());
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Position i is captured per binding, so the flag written is the one for the
                    // item currently shown in this row. That flag is what Next reads.
                    m_list.get(i).setChecked(isChecked);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView tv_schemeId,tv_schemedesc,tv_scheme_remarks;
            CheckBox checkBox;
        }
    }
}
