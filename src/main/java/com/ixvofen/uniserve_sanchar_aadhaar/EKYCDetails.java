/*
 * Shows the Aadhaar eKYC result for either the agent or the subscriber, using data that arrives
 * entirely through intent extras read once in onCreate. The header fields come from the first
 * three entries of the agent or subscriber list, and the scrolling list shows every entry of the
 * user list through ListAdapter. Next either sends the agent's data on to AuthenticateKYC to
 * authenticate the subscriber, or, in any other case, hands both parties' data to CustomerForm. In
 * both routes it forwards the shared extras unchanged. Back, and the hardware back key, only leave
 * after the user confirms in ExitAlert.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.List;

public class EKYCDetails extends Activity
{
	/**
	 * Each entry is a "key|value" string; for the agent and subscriber lists, positions 0, 1 and 2
	 * fill the Aadhaar number, name and gender fields.
	 */
	ArrayList<String> m_LstAgent, m_LstSubscriber, m_LstUser;

	ListAdapter m_Adapter;
	TextView m_tv_Aadhar, m_tv_Gender, m_tv_Name;

	Bitmap m_AgentBitmap, m_SubscriberBitmap;

	String				 m_strCase		 = "", m_strTemplateKey = "";

	CircleImageView m_CircleImage;

	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	/**
	 * Filled from the "CASE" string extra, so "2" becomes 2, and sent on as a string again by
	 * Next; -1 stays when no extras arrive.
	 */
	int					 m_nCase			 = -1;
	String strUPCvalue	= "";
	String DonorCircle	= "";
	String DonorOperator = "";
	String m_StrShowFields = "";
	String m_strAgentAuth  = "", m_strSubscriberAuth = "";
	String m_strType		 = "PREPAID";
	String m_strMobNo = "" , m_strSimNo = "" , m_strName = "";

	RippleView m_RippleNext, m_RippleBack;
	ListView m_ListView;
	/**
	 * An empty string marks a value that was not received; Next forwards only the non-empty ones,
	 * so a missing key here stays missing on the next screen.
	 */
	String m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "", m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";
	String m_strSequenceNo = "";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aadhar_details);

		m_TypeaFace_Bold	= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		Bundle extas = getIntent().getExtras();

		if (extas != null)
		{
			m_strCase								= extas.getString("EKYC_CASE");

			m_strTemplateKey				= extas.getString("TemplateKey");
			m_strAgentAuth  				= extas.getString("AGENT_AUTH");
			m_AgentBitmap	 				= getIntent().getParcelableExtra("AgentBitmap");
			m_LstAgent							= (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
			m_LstUser							= (ArrayList<String>) getIntent().getSerializableExtra("LIST");

			m_strSubscriberAuth  		= extas.getString("SUBSCRIBER_AUTH");
			m_SubscriberBitmap 		= getIntent().getParcelableExtra("SubscriberBitmap");
			m_LstSubscriber 	 			= (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");

			m_nCase			 						= Integer.parseInt(extas.getString("CASE"));
			m_strType			 					= extas.getString("TYPE");
			m_StrShowFields			    = extas.getString("ShowFields");
			m_strSequenceNo			    = extas.getString("Sequence_No");
			// These four keys are optional, so each is read only when present and otherwise keeps
			// its "" default.
			if(extas.containsKey("Agent_Res_Code")){
				m_strAgent_ResponseCode	= extas.getString("Agent_Res_Code");
			}
			if(extas.containsKey("Agent_TimeStamp")){
				m_strAgent_DateTime	= extas.getString("Agent_TimeStamp");
			}
			if(extas.containsKey("Subscriber_Res_Code")){
				m_strSubscriber_ResponseCode	= extas.getString("Subscriber_Res_Code");
			}
			if(extas.containsKey("Subscriber_TimeStamp")){
				m_strSubscriber_DateTime	= extas.getString("Subscriber_TimeStamp");
			}

			// MNP is tested first, so a ShowFields value containing both "MNP" and "PREPAID_TO"
			// reads only the donor extras; Next uses the same order, keeping the read and
			// forwarded sets identical.
			if(m_StrShowFields.contains("MNP")){
				DonorOperator	= extas.getString("prev_optr");
				DonorCircle	= extas.getString("donor_circle");
				strUPCvalue = extas.getString("upc_code");
			}else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
				if(extas.containsKey("Mobile_No")) {
					m_strMobNo = extas.getString("Mobile_No");
				}
				if(extas.containsKey("SimNo")) {
					m_strSimNo = extas.getString("SimNo");
				}
				if(extas.containsKey("Name")) {
					m_strName = extas.getString("Name");
				}
			}
		}

		RippleView Tv_Title = (RippleView) findViewById(R.id.title);
		Tv_Title.setText(m_strCase + " eKYC Details");
		Tv_Title.setTypeface(m_TypeaFace_Bold);

		// Get reference of Views
		m_CircleImage = (CircleImageView) findViewById(R.id.image_photo);

		// The comparison ignores case, and any other value, including null, shows the subscriber
		// photo.
		if (m_strCase != null && m_strCase.equalsIgnoreCase("Agent"))
			m_CircleImage.setImageBitmap(m_AgentBitmap);
		else
			m_CircleImage.setImageBitmap(m_SubscriberBitmap);


		m_RippleBack = (RippleView) findViewById(R.id.text_back);
		m_RippleBack.setTypeface(m_TypeaFace_Light);
		m_RippleBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ExitAlert(getString(R.string.alert_exit));
			}
		});

		m_RippleNext = (RippleView) findViewById(R.id.text_next);
		m_RippleNext.setTypeface(m_TypeaFace_Light);
		m_RippleNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent;

				// From the agent step the next screen authenticates the subscriber, carrying only
				// agent data forward; from any other step both parties' lists, photos and auth
				// strings go to the form.
				if(m_strCase != null && m_strCase.equalsIgnoreCase("Agent"))
				{
					intent = new Intent(EKYCDetails.this, AuthenticateKYC.class);
					intent.putExtra("EKYC_CASE", "Subscriber");

					// Agent List
					intent.putExtra("AGENT_LIST", m_LstAgent);
					intent.putExtra("AgentBitmap", m_AgentBitmap);
					intent.putExtra("AGENT_AUTH", m_strAgentAuth);

				}
				else
				{
					intent = new Intent(EKYCDetails.this, CustomerForm.class);

					intent.putExtra("AGENT_LIST", m_LstAgent);
					intent.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);

					intent.putExtra("AgentBitmap", m_AgentBitmap);
					intent.putExtra("SubscriberBitmap", m_SubscriberBitmap);

					intent.putExtra("AGENT_AUTH", m_strAgentAuth);
					intent.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);
				}

					// These extras go to either destination, so the following screens receive the
					// same template key, case, fields and sequence number this screen was given.
					intent.putExtra("From", 1);
					intent.putExtra("TemplateKey", m_strTemplateKey);
					intent.putExtra("CASE", "" + m_nCase);
					intent.putExtra("ShowFields", m_StrShowFields);
					intent.putExtra("TYPE", m_strType);
					intent.putExtra("IS_EKYC", "true");
					intent.putExtra("Sequence_No", m_strSequenceNo);
					if(!m_strAgent_ResponseCode.equalsIgnoreCase("")){
						intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
					}
					if(!m_strAgent_DateTime.equalsIgnoreCase("")){
						intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
					}
					if(!m_strSubscriber_ResponseCode.equalsIgnoreCase("")){
						intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
					}
					if(!m_strSubscriber_DateTime.equalsIgnoreCase("")){
						intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);
					}
					if(m_StrShowFields.contains("MNP")){
						intent.putExtra("prev_optr", DonorOperator);
						intent.putExtra("donor_circle", DonorCircle);
						intent.putExtra("upc_code", strUPCvalue);
					}else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
						// Mobile number, SIM number and name are checked independently, so any
						// subset of them can be forwarded.
						if(!m_strMobNo.equalsIgnoreCase("")) {
							intent.putExtra("Mobile_No", m_strMobNo);
						}if(!m_strSimNo.equalsIgnoreCase("")) {
						intent.putExtra("SimNo", m_strSimNo);
					}if(!m_strName.equalsIgnoreCase("")) {
							intent.putExtra("Name", m_strName);
						}
					}
					// Finishing right after starting the next screen removes this one from the
					// back stack, and the transition override applies the slide animation to that
					// switch.
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		TextView tv_AadharNo = (TextView) findViewById(R.id.text_aadhar_no);
		tv_AadharNo.setTypeface(m_TypeaFace_Bold);

		TextView tv_Name = (TextView) findViewById(R.id.text_name);
		tv_Name.setTypeface(m_TypeaFace_Bold);

		TextView tv_Gender = (TextView) findViewById(R.id.text_gender);
		tv_Gender.setTypeface(m_TypeaFace_Bold);

		m_tv_Aadhar = (TextView) findViewById(R.id.text_aadhar_val);
		m_tv_Name = (TextView) findViewById(R.id.text_name_val);
		m_tv_Gender = (TextView) findViewById(R.id.text_gender_val);

		m_tv_Aadhar.setTypeface(m_TypeaFace_Bold);
		m_tv_Name.setTypeface(m_TypeaFace_Bold);
		m_tv_Gender.setTypeface(m_TypeaFace_Bold);

		if (m_strCase != null && m_strCase.equalsIgnoreCase("Agent"))
		{
			if (m_LstAgent != null)
			{
				// The pipe is escaped because split takes a regex; "Name|Ravi" gives ["Name",
				// "Ravi"] and sets the value, while "Name|" gives only ["Name"] because trailing
				// empty strings are dropped, so the view keeps its layout text.
				String str_AadharVal[] = m_LstAgent.get(0).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Aadhar.setText(str_AadharVal[1]);

				str_AadharVal = m_LstAgent.get(1).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Name.setText(str_AadharVal[1]);

				str_AadharVal = m_LstAgent.get(2).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Gender.setText(str_AadharVal[1]);
			}
		}
		else
		{
			if (m_LstSubscriber != null)
			{
				String str_AadharVal[] = m_LstSubscriber.get(0).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Aadhar.setText(str_AadharVal[1]);

				str_AadharVal = m_LstSubscriber.get(1).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Name.setText(str_AadharVal[1]);

				str_AadharVal = m_LstSubscriber.get(2).split("\\|");

				if (str_AadharVal != null && str_AadharVal.length == 2)
					m_tv_Gender.setText(str_AadharVal[1]);
			}
		}

		m_ListView = (ListView) findViewById(R.id.list);
		// The list shows every entry of the user list, unlike the header, which reads only the
		// first three entries of the agent or subscriber list.
		m_Adapter	 = new ListAdapter(m_LstUser);

		m_ListView.setAdapter(m_Adapter);
	}

	/**
	 * Handling the back key on release and returning true stops the default back behaviour, so
	 * leaving needs the dialog's confirmation; other keys fall through to the default handling.
	 */
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				ExitAlert(getString(R.string.alert_exit));
				return true;
			}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap, so only its buttons close it: OK
	 * finishes this activity, while the cancel icon and Cancel just dismiss it and stay.
	 */
	public void ExitAlert(String strMessage)
	{
		final Dialog dialog = new Dialog(EKYCDetails.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater	inflater	= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View						layout		= inflater.inflate(R.layout.offline_login, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);

		ImageView img_Cancel = (ImageView) dialog.findViewById(R.id.icon);
		img_Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		TextView tv_Title = (TextView) dialog.findViewById(R.id.error_title);
		tv_Title.setText("Exit");
		tv_Title.setTypeface(m_TypeaFace_Bold);

		TextView tv_Message = (TextView) dialog.findViewById(R.id.error_msg);
		tv_Message.setText(strMessage);
		tv_Message.setTypeface(m_TypeaFace_Light);

		RippleView tv_OK = (RippleView) dialog.findViewById(R.id.btn_ok);
		tv_OK.setTypeface(m_TypeaFace_Light);
		tv_OK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The activity is finished before the dialog is dismissed, and the slide animation
				// is applied to that exit.
				EKYCDetails.this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				dialog.dismiss();
			}
		});

		RippleView tv_Cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		tv_Cancel.setTypeface(m_TypeaFace_Light);
		tv_Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Rows are built directly from "key|value" strings; getItem returns the position rather than
	 * the string.
	 */
	public class ListAdapter extends BaseAdapter
	{
		List<String> lstData;

		public ListAdapter(List<String> getValues)
		{
			lstData = getValues;
		}

		@Override
		public int getCount()
		{
			return lstData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated for every call; convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.details_row, null, true);

			TextView tv_Key = (TextView) view.findViewById(R.id.tv_key);
			TextView tv_VAl = (TextView) view.findViewById(R.id.tv_value);

			// The entry is trimmed before splitting, so spaces around it do not reach the key or
			// value; "Gender|" splits to just ["Gender"] and its value shows as "--".
			String[] Value = lstData.get(position).trim().split("\\|");

			if (Value != null)
			{
				tv_Key.setText(Value[0]);
				tv_Key.setTypeface(m_TypeaFace_Bold);

				if (Value.length > 1)
					tv_VAl.setText(Value[1]);
				else
					tv_VAl.setText("--");
			}
			tv_VAl.setTypeface(m_TypeaFace_Bold);

			return view;
		}
	}
}
