package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.datamini.tpos.usb.api.Switch;
import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance receives the callbacks of several fingerprint SDK interfaces and also serves as a
 * Thread.UncaughtExceptionHandler, so every method of each implemented interface must be provided
 * by this class.
 */
public class LandLineCustomerForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,Thread.UncaughtExceptionHandler ,MFS100Event
		{
	 String m_strSimType,m_strOperator_code,m_strDonar_code;
	 Dialog m_Connectionsw_dialog;
	 String m_strSerialNumber ;
	 /**
	  * These are boxed Boolean, so they start as null rather than false; using them in a condition
	  * before assignment throws NullPointerException.
	  */
	 Boolean m_bDiscount_Avl,m_bDiscount_Applied;
	 String m_strSelectedPlan,m_strTransactionId,m_strDedupeStatus,m_strDedupeCount,m_strDedupeResonse;
	 boolean m_bPAN_Validation;
	private GlobalPool mGP;
	
	int mfsVersion;
	int minQuality;
	int timeout;
	MFS100 mfs100;
	CommonMethod.ScannerAction scannerAction;
	boolean m_bMFS_Restart;
	  String mstrTS;
	  private boolean bPDeviceStatus;
	  boolean isPPermissionAvailable;
	  private int nPreResult;
	  byte[] certificate;
	  private byte[] mPreRawData;
	  private BiometricComponent biometricComponent;
	  String m_strTypeShowFields1;
	  /**
	   * Final with no initializer, so every constructor must assign it exactly once or the class
	   * is not valid Java.
	   */
	  final Switch switchDatamini;
	  
	 
	 		String m_strAudit_ID,m_str_resp_AUA_Server,m_SIM_dateof_loss,m_FIR_number,m_PS_address,m_date_of_request,m_INF_BSNL;
		Bitmap m_FIR_image_bitmap;
	 
		String m_strInst_main_locality,m_strInst_sub_locality,m_strInst_exchange_code;
 		String m_strBill_main_locality,m_strBill_sub_locality,m_strBill_exchange_code,m_strBill_acctype,m_strBill_accsubtype;
 		int int_loc_list,int_bill_list,int_state_dist_list;
 		boolean isbilling_main;
 		boolean m_bFmsImage_optioanl,m_bFmsImage_hide;
 		
 		String m_strDate_Time;
 		private String pidFormate;
 		ArrayList<String> m_LstRDServices;
 		String mstrBioPackage,mstrSelectedRDService,mstrPidDataXML;
 		String m_strCI,m_strDC,m_strMC,m_strMI,m_strUDC,m_strDPID,m_strSKEY,m_strHMAC,m_strDATA,m_strRDSID,m_strRDSVER;
 		String m_strpoipoa;
	 		 		 		
	 		
	 		String m_strWings_Caf_No,m_strWL_Caf_No_reg,m_strPaidStatus;
	 		HashMap<String, String> mhsh_Wings_Tariff_Plans;
	 		private BroadcastReceiver mUsbReceiver;
	 		private BroadcastReceiver mUsbReceiverStartek;
	 		View.OnFocusChangeListener focusListenerInstance;
	 		AutoCompleteTextView.Validator validator;
	 		private Handler mHandler;
	 		Handler hander;
	 		/**
	 		 * Same rule as switchDatamini: each constructor must assign this final field once.
	 		 */
	 		final Messenger mMessenger;
	 		/**
	 		 * Also final and unassigned here, so the same constructor rule applies.
	 		 */
	 		private final BroadcastReceiver m_Receiver;
	 		public Handler fingerDetectedHandler;
	 		private Runnable myRunnable;
	 		 	 
	 		
}
