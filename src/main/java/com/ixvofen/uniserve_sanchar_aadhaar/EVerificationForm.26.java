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

public class EVerificationForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler,MFS100Event{
	
	DBHandler m_dbHandler;
	AppSettings m_appSettings;
	
	String m_strTemplateKey;
	
	LinearLayout 	m_ScrollView;
	
	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
	
	int value, m_nFrom;
	
	List<String> m_lstMandatoryImages,m_strLstNewImages;
	LinkedHashMap<String, Object> m_hmForm;
	Hashtable<String, String> m_htFormImages,m_htImages;
	
	String m_strProperty_Name;
	Boolean m_bfromSave;
	String m_strImageField,m_strSimNumber;
	
	int m_nface;
	
	File m_outFile;
	ImageView m_objImageView;
	
	boolean m_bOffline;
	
	Context m_applicationContext;

	String m_strActionItem;
	
	public void showAlert(String strTitle, String strMessage,
						  final String strPositive,final String strNegative) {

		final Dialog m_dialogRef = new Dialog(m_applicationContext);
		m_dialogRef.setCancelable(false);
		m_dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater localLayoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View m_viewObj = localLayoutInflater.inflate(R.layout.offline_login,
				null, false);
		m_dialogRef.setCanceledOnTouchOutside(false);
		m_dialogRef.setContentView(m_viewObj);

		TextView m_text = (TextView) m_dialogRef.findViewById(R.id.error_title);
		m_text.setText(strTitle);
		m_text.setTypeface(m_TypeaFace_Bold);

		ImageView m_imgView = (ImageView) m_dialogRef.findViewById(R.id.icon);

		m_imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_dialogRef.dismiss();
			}
		});

		TextView m_textMsg = (TextView) m_dialogRef.findViewById(R.id.error_msg);
		m_textMsg.setText(strMessage);
		m_textMsg.setTypeface(m_TypeaFace_Light);
		m_textMsg.setTextColor(m_applicationContext.getResources().getColor(R.color.red));

		RippleView m_okButton = (RippleView) m_dialogRef.findViewById(R.id.btn_ok);
		m_okButton.setTypeface(m_TypeaFace_Light);
		m_okButton.setText(strPositive);
		m_okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_dialogRef.dismiss();

				if (strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {

					SimAllotment_latest.nResultCode = 2;
					setResult(2);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				} else
					 if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
					 EnterNextTab();
					if(saveAsDraft1(true)){
					SimAllotment_latest.nResultCode = 2;
						setResult(2);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					 }
				}

				else if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {

					if (!m_bOffline){

						m_bfromSave=false;
						if (NetWorkStatus.getNetWorkStatus()) {

							if(!(m_nFrom==1  || m_nFrom==4)) {

								if(!checkCorrupted()) {
									if(ValidateInput()){
										SendActivation();
									}
									upload1();
								}else {
									showMsgAlert(getString(R.string.toast_filecorrupted));
								}

							}else {
								if(ValidateInput()){
									m_bfromSave=false;
									SendActivation();
								}
								upload1();
							}
						} else {
							showAlert("",																														 getString(R.string.alert_ConnectionError),getString(R.string.common_save),getString(R.string.btn_cancel));
						}
					}else {
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		RippleView m_cancelButton = (RippleView) m_dialogRef.findViewById(R.id.btn_cancel);
		m_cancelButton.setTypeface(m_TypeaFace_Light);
		m_cancelButton.setText(strNegative);
		m_cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_dialogRef.dismiss();
				if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
					SimAllotment_latest.nResultCode = 1;
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}else if (strNegative.equalsIgnoreCase(getString(R.string.btn_discard))) {
					SimAllotment_latest.nResultCode = 2;
					setResult(2);
					discardImages();
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				}else if (strNegative.equalsIgnoreCase(getString(R.string.common_save))) {
					saveAsDraft1(false);
					if(m_strActionItem.equalsIgnoreCase("Cooperate")||m_strActionItem.equalsIgnoreCase("Parent Child")){

						String strProperty_Name = getValue(m_strProperty_Name);

						if( getChildConnCount(strProperty_Name)>0){
							saveAsDraft1(false);
						}else {

							Toast.makeText(getApplicationContext(),getString(R.string.toast_entermoreconnections),Toast.LENGTH_LONG).show();
						}

					}else{
						saveAsDraft1(false);
					}
				}
			}
		});
		m_dialogRef.show();
	}

	private void SendActivation() {

		String[] params = null;
		String typeOfUserField=TemplateManager.getPropertyField("TypeOfUser",m_strTemplateKey),temp="";

		temp=((EditText) m_ScrollView.findViewWithTag(typeOfUserField)).getText().toString();

		if (!(temp.equalsIgnoreCase("Foreign") || temp.equalsIgnoreCase("Local"))) {

			String subscriber="";
			List<String> lstSimMsisdn = null;

			params = new String[5];
			params[0]="14";
			params[1] = "http://203.0.113.37:7779/ws/OrderManagementSoapHttpPort";
			params[2]="SIMREG";

			subscriber = "<SubnoList><pSubscriber><subno>"+m_strSimNumber.substring(1)+"</subno></pSubscriber>";
			int temp1=lstSimMsisdn==null?0:lstSimMsisdn.size();

			for(int i=0;i<temp1;i++) {
				subscriber = subscriber +  "<pSubscriber><subno>"+lstSimMsisdn.get(i).substring(1)+"</subno></pSubscriber>";
			}
			params[3] = subscriber+"</SubnoList>";
			params[4] = m_appSettings.getAppSetting("userName");

		} else {


			params = new String[5];
			params[0] = "13";
			params[1] = "http://203.0.113.37:7779/ws/OrderManagementSoapHttpPort";
			params[2] = "SIMREG";
			params[3] = m_strSimNumber.substring(1);
			params[4] = m_appSettings.getAppSetting("userName");
		}

		setupTask(params);
	}

	public void showOfflineSaveAlert(final String str,
									 String strMessage, String strPositive,String strNegative) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strMessage);
		builder.setTitle(str);
		builder.setCancelable(true);

		builder.setPositiveButton(strPositive,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				saveAsDraft1(false);
				dialog.cancel();
			}
		});

		builder.setNegativeButton(strNegative,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				discardImages();
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	public void showMsgAlert(String strMsg) {
		final Dialog m_dialogRef = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		m_dialogRef.setCancelable(true);
		m_dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater localLayoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View m_viewObj = localLayoutInflater.inflate(R.layout.error_alert, null, false);

		m_dialogRef.setCanceledOnTouchOutside(true);
		m_dialogRef.setContentView(m_viewObj);
		m_dialogRef.getWindow().setBackgroundDrawable(new ColorDrawable(m_applicationContext.getResources().getColor(R.color.transperant)));

		TextView m_text = (TextView) m_dialogRef.findViewById(R.id.error_title);
		m_text.setText("");
		m_text.setTypeface(m_TypeaFace_Light);

		ImageView m_imgView = (ImageView) m_dialogRef.findViewById(R.id.icon);
		m_imgView.setBackgroundResource(R.drawable.success);

		TextView m_textMsg = (TextView) m_dialogRef.findViewById(R.id.error_msg);
		m_textMsg.setText(strMsg);
		m_textMsg.setTypeface(m_TypeaFace_Light);
		m_textMsg.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

		RippleView m_okButton = (RippleView) m_dialogRef.findViewById(R.id.btn_ok);

		m_okButton.setTypeface(m_TypeaFace_Light);
		m_okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(m_nFrom==2 ||m_nFrom==3){
					SimAllotment_latest.nResultCode = 1;
					setResult(1);
				}
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

			}
		});

		m_dialogRef.show();
	}


	public void showFaceDetectionAlert(String strMessage,	final String strPositive, final String strNegative) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(EVerificationForm.this);
		alertDialog.setMessage(strMessage);
		alertDialog.setTitle(R.string.txt_Msg);
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton(strPositive,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {
					m_nface = 1;
					delFromGallery();
					dialog.cancel();
				}
			}
		});

		alertDialog.setNegativeButton(strNegative,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if(strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
					dialog.cancel();

					File file = new File(m_outFile.getAbsolutePath());
					if (file.exists()) {
						file.delete();
					}

					m_objImageView.setImageResource(R.drawable.new_photo);

					if(!m_lstMandatoryImages.contains(m_strImageField))
						m_lstMandatoryImages.add(m_strImageField);
				}
			}
		});
		AlertDialog alertDialog1 = alertDialog.create();
		alertDialog1.show();


	}

	public void showDeleteAlert(String strPositive, String strNegative,final View view,final String strViewTag) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(EVerificationForm.this);
		alertDialog.setMessage(getString(R.string.alert_delete));
		alertDialog.setCancelable(true);
		alertDialog.setTitle(getString(R.string.menu_delete));
		alertDialog.setIcon(R.drawable.alert_info);

		alertDialog.setPositiveButton(strPositive,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				ViewGroup parentGroup = (ViewGroup) view.getParent();
				ViewGroup gradParentGroup = (ViewGroup) parentGroup.getParent();
				int idx = gradParentGroup.indexOfChild(parentGroup);
				View childView = gradParentGroup.getChildAt(idx - 1);
				if (childView instanceof TableRow) {
					TableRow tr = (TableRow) childView;
					View lblViewObj = tr.getChildAt(0);
					if (lblViewObj instanceof TextView) {
						String strTag = ((TextView) lblViewObj).getText().toString().replace("*", "").trim();
						if (strViewTag.equals(strTag)) {
							gradParentGroup.removeView(tr);
						}
					}
				}

				gradParentGroup.removeView(parentGroup);

				if (m_htImages.containsKey(strViewTag)) {
					String strImagePath = m_htImages.get(strViewTag);

					File file = new File(strImagePath);
					File fileTemp = new File(strImagePath.replace(".jpeg", "_temp.jpeg"));
					try {
						if (fileTemp.exists()) {
							fileTemp.delete();
						}

						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
						e.printStackTrace();
					}

					strImagePath = fileTemp.getAbsolutePath().replace("_temp.jpeg", "");
					if (m_strLstNewImages.contains(strImagePath)) {
						m_strLstNewImages.remove(strImagePath);
					}
					m_htImages.remove(strViewTag);
				}

				if (m_nFrom == 2 || m_nFrom==3) {
					m_dbHandler.deleteImage(m_strSimNumber, strViewTag);
				}
				m_lstMandatoryImages.remove(strViewTag);
				if (m_hmForm.containsKey(strViewTag))
				{
					m_hmForm.remove(strViewTag);
				}
				if (m_htFormImages.containsKey(strViewTag))
				{
					m_htFormImages.remove(strViewTag);
				}
			}
		});


		alertDialog.setNegativeButton(strNegative,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog1 = alertDialog.create();
		alertDialog1.show();


	}


	 public void DeleteImage(View view,final String strViewTag){

		 if(view!=null) {
			 ViewGroup parentGroup = (ViewGroup) view.getParent();
			 ViewGroup gradParentGroup = (ViewGroup) parentGroup.getParent();
			 int idx = gradParentGroup.indexOfChild(parentGroup);
			 View childView = gradParentGroup.getChildAt(idx - 1);
			 if (childView instanceof TableRow) {
				 TableRow tr = (TableRow) childView;
				 View lblViewObj = tr.getChildAt(0);
				 if (lblViewObj instanceof TextView) {
					 String strTag = ((TextView) lblViewObj).getText().toString().replace("*", "").trim();
					 if (strViewTag.equals(strTag)) {
						 gradParentGroup.removeView(tr);
					 }
				 }
			 }

			 gradParentGroup.removeView(parentGroup);

			 if (m_htImages.containsKey(strViewTag)) {
				 String strImagePath = m_htImages.get(strViewTag);

				 File file = new File(strImagePath);
				 File fileTemp = new File(strImagePath.replace(".jpeg", "_temp.jpeg"));
				 try {
					 if (fileTemp.exists()) {
						 fileTemp.delete();
					 }

					 if (file.exists()) {
						 file.delete();
					 }
				 } catch (Exception e) {
					 Log.e("ERROR", e.toString());
					 e.printStackTrace();
				 }

				 strImagePath = fileTemp.getAbsolutePath().replace("_temp.jpeg", "");
				 if (m_strLstNewImages.contains(strImagePath)) {
					 m_strLstNewImages.remove(strImagePath);
				 }
				 m_htImages.remove(strViewTag);
			 }

			 if (m_nFrom == 2 || m_nFrom == 3) {
				 m_dbHandler.deleteImage(m_strSimNumber, strViewTag);
			 }
			 m_lstMandatoryImages.remove(strViewTag);

			 if (m_hmForm.containsKey(strViewTag)) {
				 m_hmForm.remove(strViewTag);
			 }

			 if (m_htFormImages.containsKey(strViewTag)) {
				 m_htFormImages.remove(strViewTag);
			 }
		 }
	 }
	 


}
