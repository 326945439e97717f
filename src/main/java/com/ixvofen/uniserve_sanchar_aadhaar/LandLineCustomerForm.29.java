package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event
  {

	LinearLayout m_ScrollView;
	Typeface m_TypeaFace_Bold;
	Typeface m_TypeaFace_Light;
	AppSettings m_appSettings;
	Context m_applicationContext;
	DBHandler m_dbHandler;
	LinkedHashMap<String,Object> m_hmForm;
	Hashtable<String,String> m_htFormImages;
	Hashtable<String,String> m_htImages;
	List<String> m_lstMandatoryImages;
	ImageView m_objImageView;
	File m_outFile;
	List<String> m_strLstNewImages;
	String m_strTemplateKey;
	int m_nFrom;
	String m_strImageField;
	String m_strSimNumber;
	boolean m_bOffline;
	int m_nface;
	Boolean m_bfromSave;

	public void showAlert(final String strTitle,final String strMsg,final String strPositive,final String strNegative)
    {
		final Dialog dialog = new Dialog(m_applicationContext);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialoglayout = li.inflate(R.layout.offline_login, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialoglayout);

		TextView textView = (TextView) dialog.findViewById(R.id.error_title);
		textView.setText(strTitle);
		textView.setTypeface(m_TypeaFace_Bold);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		textView = (TextView) dialog.findViewById(R.id.error_msg);
		textView.setText(strMsg);
		textView.setTypeface(m_TypeaFace_Light);
		textView.setTextColor(m_applicationContext.getResources().getColor(R.color.red));


		RippleView rippleView = (RippleView) dialog.findViewById(R.id.btn_ok);
		rippleView.setTypeface(m_TypeaFace_Light);
		rippleView.setText(strPositive);

		rippleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				dialog.dismiss();
				if (strPositive.equalsIgnoreCase(getString(R.string.common_yes)))
				{
					setResult(3);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				else if (strPositive.equalsIgnoreCase(getString(R.string.common_save)))
				{
					EnterNextTab();
					if(saveAsDraft1(true))
					{
						setResult(3);
						finish();
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					}
				}
				else if (strPositive.equalsIgnoreCase(getString(R.string.btn_submit)))
				{
						if(ValidateForm())
							Check_Network_And_Session();
				}
				else if(strPositive.equalsIgnoreCase(getString(R.string.common_upload)))
				{

					if(!m_bOffline)
					{
						m_bfromSave = false;
						if (NetWorkStatus.getNetWorkStatus())
						{
							if (m_nFrom == 1 || m_nFrom == 4)
							{
								if(ValidateInput())
								{
									m_bfromSave = false;
									SendActivation();
								}
								upload1();

							}else
							{
								if(!checkCorrupted())
								{
									if(ValidateInput())
										SendActivation();
									upload1();
								}
								else
									showMsgAlert(getString(R.string.toast_filecorrupted));
							}
						}
						else
						{
							showAlert("", getString(R.string.alert_ConnectionError), getString(R.string.common_save), getString(R.string.btn_cancel));

						}
					}
					else
					{
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		RippleView rippleViewCancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		rippleViewCancel.setTypeface(m_TypeaFace_Light);
		rippleViewCancel.setText(strNegative);

		rippleViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (strNegative.equalsIgnoreCase(getString(R.string.common_no)))
				{
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}
				else if (strNegative.equalsIgnoreCase(getString(R.string.btn_discard)))
				{
					setResult(0);
					discardImages();
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				}
				else if(strNegative.equalsIgnoreCase(getString(R.string.common_save)))
				{
					saveAsDraft1(false);

				}
			}
		});
		dialog.show();
	}
	private void SendActivation() {

		String strType_User = TemplateManager.getPropertyField("TypeOfUser",m_strTemplateKey);
		EditText editTxt = (EditText)m_ScrollView.findViewWithTag(strType_User);
		String strValue = editTxt.getText().toString();
        String simList = "";
		String[] strTemp = new String[5];
		if (strValue.equalsIgnoreCase("Foreign") || strValue.equalsIgnoreCase("Local")) {
			strTemp[0] = "13";
			simList = m_strSimNumber.substring(1);

		} else {
			strTemp[0] = "14";
			simList += "<SubnoList>" +
					"<pSubscriber>" +
					"<subno>" + m_strSimNumber.substring(1) + "</subno>" +
					"</pSubscriber>";

			// No further subscriber numbers are collected here
			List<String> lstSubNumbers = null;
			int nCount = 0;
			if (lstSubNumbers != null) {
				nCount = lstSubNumbers.size();
			}

			for (int i = 0; i < nCount; i++) {
				simList +=	"<pSubscriber>" +
								"<subno>" + lstSubNumbers.get(i).substring(1) + "</subno>" +
							"</pSubscriber>";
			}
			simList += "</SubnoList>";
		}

		String url = "http://203.0.113.10:7779/ws/OrderManagementSoapHttpPort";


		strTemp[1] = url;
		strTemp[2] = "SIMREG";
		strTemp[3] = simList;
		strTemp[4] = m_appSettings.getAppSetting("userName");

		setupTask(strTemp);

	}
	public void showOfflineSaveAlert(String title, String message, String Positive, String neagative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setPositiveButton(Positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
                saveAsDraft1(false);
                dialog.cancel();

			}
		});
		builder.setNegativeButton(neagative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				discardImages();
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		builder.create();
		builder.show();

	}

	public void showMsgAlert(String strMsg)
	{
		final Dialog dialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialoglayout = li.inflate(R.layout.error_alert, null, false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialoglayout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

		TextView textView = (TextView) dialog.findViewById(R.id.error_title);
		textView.setText("");
		textView.setTypeface(m_TypeaFace_Light);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
		imageView.setBackgroundResource(R.drawable.success);

		textView = (TextView) dialog.findViewById(R.id.error_msg);
		textView.setText(strMsg);
		textView.setTypeface(m_TypeaFace_Light);
		textView.setTextColor(m_applicationContext.getResources().getColor(R.color.green));


		RippleView rippleView = (RippleView) dialog.findViewById(R.id.btn_ok);
		rippleView.setTypeface(m_TypeaFace_Light);

		rippleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(m_nFrom == 2 || m_nFrom == 3)
					setResult(1);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		dialog.show();
	}

	public void showFaceDetectionAlert(String strTitle,final String strPositive,final String strNegative)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strTitle);
		builder.setTitle(R.string.txt_Msg);
		builder.setCancelable(false);

		builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(strPositive.equalsIgnoreCase(getString(R.string.common_yes)))
				{
					m_nface = 1;
					delFromGallery();
					dialog.cancel();
				}
			}
		});
		builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(strNegative.equalsIgnoreCase(getString(R.string.common_no)))
				{
					dialog.cancel();
					File file = new File(m_outFile.getAbsolutePath());

					if (file.exists())
						file.delete();

					m_objImageView.setImageResource(R.drawable.new_photo);
					if(!m_lstMandatoryImages.contains(m_strImageField))
						m_lstMandatoryImages.add(m_strImageField);
				}
			}
		});
		builder.create();
		builder.show();
	}

	public void showDeleteAlert(final String strPositive,String strNegative,final View view,final String strViewTag)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.alert_delete));
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.menu_delete));
		builder.setIcon(R.drawable.alert_info);

		builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				ViewGroup viewGroup = (ViewGroup) view.getParent();

				ViewGroup vDirectChild = (ViewGroup) viewGroup.getParent();
				int nIndex = vDirectChild.indexOfChild(viewGroup);
				View treeNode = vDirectChild.getChildAt(nIndex-1);

				if(treeNode instanceof TableRow)
				{
					TableRow tableRow = (TableRow)treeNode;

					treeNode = tableRow.getChildAt(0);

					if(treeNode instanceof TextView)
					{
						String strKey = ((TextView) treeNode).getText().toString();
						strKey=strKey.replace("*","").trim();
						if(strViewTag.equals(strKey))
							vDirectChild.removeView(tableRow);
					}
				}
				vDirectChild.removeView(viewGroup);

				if (m_htImages.containsKey(strViewTag))
				{
					String strOldURI = m_htImages.get(strViewTag);
					File oldFile = new File(strOldURI);

					String strNewURI = strOldURI.replace(".jpeg","_temp.jpeg");
					File newFile = new File(strNewURI);
					try
					{
						if(newFile.exists())
							newFile.delete();
						if(oldFile.exists())
							oldFile.delete();
					}catch(Exception err)
					{
						Log.e("ERROR",err.toString());
						err.printStackTrace();
					}

					strOldURI = newFile.getAbsolutePath().replace("_temp.jpeg", "");

					if(m_strLstNewImages.contains(strOldURI))
						m_strLstNewImages.remove(strOldURI);

					m_htImages.remove(strViewTag);

				}
				if(m_nFrom == 2 || m_nFrom == 3)
					m_dbHandler.deleteImage(m_strSimNumber,strViewTag);

				m_lstMandatoryImages.remove(strViewTag);

				if(m_hmForm.containsKey(strViewTag))
					m_hmForm.remove(strViewTag);

				if(m_htFormImages.containsKey(strViewTag))
					m_htFormImages.remove(strViewTag);
			}
		});
		builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		builder.create();
		builder.show();

	}

	public void DeleteImage(View v, String strTag)
	{
		if (v != null) {
			ViewGroup par;
			View child = v;
			ViewGroup vDirectChild;

			par = (ViewGroup) child.getParent();
			vDirectChild = (ViewGroup) par.getParent();

			int nIndex = vDirectChild.indexOfChild(par);

			View treeNode = vDirectChild.getChildAt(nIndex- 1);

			if(treeNode instanceof TableRow)
			{
				TableRow tableRow = (TableRow)treeNode;

				treeNode = tableRow.getChildAt(0);

				if(treeNode instanceof TextView) {
					String strKey = ((TextView) treeNode).getText().toString().replace("*", "").trim();
					if (strTag.equals(strKey))
						vDirectChild.removeView(tableRow);
				}
			}

			vDirectChild.removeView(par);

			if (m_htImages.containsKey(strTag)) {
				String strOldURI = m_htImages.get(strTag);
				File oldFile = new File(strOldURI);

				String strNewURI = strOldURI.replace(".jpeg", "_temp.jpeg");
				File newFile = new File(strNewURI);
				try {
					if (newFile.exists())
						newFile.delete();

					if (oldFile.exists())
						oldFile.delete();
				} catch (Exception err) {
					Log.e("ERROR", err.toString());
					err.printStackTrace();
				}

				strOldURI = newFile.getAbsolutePath().replace("_temp.jpeg", "");

				if (m_strLstNewImages.contains(strOldURI))
					m_strLstNewImages.remove(strOldURI);

				m_htImages.remove(strTag);
			}
			if (m_nFrom == 2 || m_nFrom == 3)
				m_dbHandler.deleteImage(m_strSimNumber, strTag);

			m_lstMandatoryImages.remove(strTag);

			if(m_hmForm.containsKey(strTag))
				m_hmForm.remove(strTag);

			if(m_htFormImages.containsKey(strTag))
				m_htFormImages.remove(strTag);
		}

	}


}
