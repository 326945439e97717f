package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.DrawerController;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import com.google.android.gms.common.api.c_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * The main screen after login. It builds onboarding requests from the stored login data, runs them
 * as KycTask instances, and shows the exit, alert and POS address dialogs.
 */
public class Dashboard extends Activity implements TaskCallback {

	private final ServiceConnection serviceConnection;
	
	c_2 googleApiClient;
	
	SettingsStore preferences;
	CustomerDatabase apiClient;
	
	DialogHelper alertHelper;
	private TaskProgressHandler preferenceStore;
	KycTask activityHelper;
	
	
	DrawerController clickListener;
	
	ImageView backIcon2,arrowIcon2;
	
	TextView countText,amountText;
	
	// Layout sections
	LinearLayout ekycTile, landlineSection, fancySection, aadhaarSection, frcSection, fmsSection, 
	layoutRow5, layoutRow8, layoutRow9;
	
	
	// Fonts
	Typeface bodyFont, boldFont;
	
	
	// Flags
	boolean isLoggedIn;
	
	
	int defaultCode = 199;	
	
	String confirmStatus;
	String settingUrl;
	String onboardUrl;
	ImageView headerImage;
		
	/**
	 * In mode 0 the reason field is shown and must be filled before proceeding. In any other mode
	 * it stays hidden, and the extra is sent with whatever text it holds.
	 */
	public void showPosAddrDialog(int mode, String note)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);    
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
		LayoutInflater inflatter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
		View myView = inflatter.inflate(R.layout.alert_layout_pos_addr, null,false);    
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(myView);
		ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon); 
		// Closing from the icon skips the update screen entirely, the same as Cancel.
		closeIcon.setOnClickListener(new OnClickListener() 
		{
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) 
		{    
			dialog.dismiss();    
		}
		});
		TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
		dialogTitle.setText("Message");
		dialogTitle.setTypeface(boldFont);
		TextView header = (TextView)dialog.findViewById(R.id.oopstext);
		header.setTypeface(boldFont);
		TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
		textAlert.setText("POS should not be allowed to do onboarding until POS address got approved. Do you agree to proceed.");
		textAlert.setTypeface(bodyFont);
		final LinearLayout layoutReason=(LinearLayout)dialog.findViewById(R.id.layout_reason);
		final EditText txtReason = (EditText)dialog.findViewById(R.id.txt_reason);
		if(mode==0)
		{
			layoutReason.setVisibility(View.VISIBLE);

		}		
		
		RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
		okayButton.setTypeface(bodyFont);
		okayButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{    
				// An empty reason only shows an inline error and keeps the dialog open. The update
				// screen is not started.
				if(mode==0 && txtReason.getText().toString().isEmpty())
				{
						txtReason.setError(Html.fromHtml("<font  color='black'><big>Enter a reason to update again</big></font>"));
				}
				else
				{

				  dialog.dismiss();
				  Intent intent = new Intent(Dashboard.this, POS_Addr_Update.class);
				  intent.putExtra("RESN_FR_SECND_AGRMNT", txtReason.getText().toString());
				  startActivity(intent);
				}
					 
			}        
		});
		RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
		cancelButton.setTypeface(bodyFont);
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{    
			@Override    
			public void onClick(View v)
			{    
				dialog.dismiss();    
			}
			});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show(); 
	  
	 }
	
	/**
	 * value[0] is the request code ("13" form fields, "91" POS address status, "14" logout),
	 * value[1] is the URL, and value[2] is the JSON body. The handler's previous task is cleared
	 * before the new KycTask is run.
	 */
	public void sendRequest(String[] value)
	{
		System.out.println("StrResult : " + value[1]);
		preferenceStore.clearTask();
		activityHelper = new KycTask(getResources(),value);
		preferenceStore.runTask(activityHelper);
	}
	
	
	/**
	 * The full stack trace is written to the audit log under the current user name.
	 */
	public void logException(Exception ex)
	{
		StringWriter errors = new StringWriter();
		ex.printStackTrace(new PrintWriter(errors));
		AuditLogger.writeLog(preferences.getString("userName"), ":Dashboard - ", ":Exception", "Reason : "+errors);
	}

	/**
	 * Removes every entry under KYC_Onboard/images/ in the external media dir whose name is not a
	 * job id from the database, plus any sibling "<name>.zip". Any exception is printed and
	 * swallowed, so the caller never sees a failure.
	 */
	public void deleteStaleImages()
	{
		try
		{
			List<String> jobIds = apiClient.getJobIds();
			
			String rootFolder = "KYC_Onboard/images/";		
			File dir = new File(new MediaDirFinder().getExternalMediaDir(this), rootFolder);
			
			if(dir.isDirectory())
			{
				String[] list = dir.list();	
				
				if(list != null)
				{
					for(int i=0; i<list.length; i++)
					{
						if(!jobIds.contains(list[i]))
						{
							/*Folder has to be deleted*/
							
							File file = new File(dir,list[i]);
							
							if(file.isDirectory())
							{
								String[] files = file.list();
								
								if(files != null)
								{
									// Only direct children are deleted. File.delete on a directory
									// succeeds only when it is empty, so a folder that still holds
									// subfolders is left in place.
									for(int j=0; j<files.length; j++)
									{
										File deletefile = new File(file, files[j]);
										deletefile.delete();
									}
								}
								
								file.delete();
							}
							
							// The zip is checked even when the stale entry is not a directory, so
							// a stray zip is removed either way.
							File zipFile = new File(dir,list[i] + ".zip");
							
							if(zipFile.exists())
							{
								zipFile.delete();
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();			
		}
	}
	
	/**
	 * The dialog is not cancellable and has only an update button, so the user cannot dismiss it
	 * and stay on the dashboard.
	 */
	public void showUpdateDialog()
	{  
		 AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);  
	     builder.setTitle(getString(R.string.update));  
	     builder.setIcon(R.drawable.alerticon);  
	     builder.setMessage(getString(R.string.update_message));  
	     builder.setCancelable(false);  
	  
	     // When the user wishes to update
	     builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() 
	     {
	        public void onClick(DialogInterface dialog, int id) 
	        {
	           // The dashboard is finished before the store page opens. NEW_TASK starts the viewer
	           // in its own task.
	           dialog.dismiss();
	        	Dashboard.this.finish();
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvofen.uniserve_sanchar_aadhaar&hl=en"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); 
	  		    overridePendingTransition(R.anim.from_right_top, R.anim.from_top_left);   
		     }
		  });
	      builder.create();  
	      builder.show();
	}
	
	public void cleanupIfDue()
	{
		// The check runs when no time has been stored yet (-1) or when the last run is earlier
		// than this moment minus 24 hours, so the cleanup happens at most once a day.
		Calendar now = toCalendar(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "dd/MM/yyyy hh:mm:ss aa");		
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		long timeNow = sp.getLong("lastTimeRan", -1);
		Calendar last = toCalendar(timeNow, "dd/MM/yyyy hh:mm:ss aa");		
		
		if(now.after(last) || timeNow == -1)
		{			
			// The timestamp is committed synchronously before deleting. If the deletion fails
			// partway, the next attempt still waits a full day.
			SharedPreferences.Editor editor = sp.edit();			
			editor.putLong("lastTimeRan", System.currentTimeMillis());
			
			editor.commit();
			
			deleteStaleImages();
		}
	}
	
	public void requestFormFields()
    {
        try
        {
            JSONObject objContext = new JSONObject();

            objContext.put("CAF_NO", "CAF002");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("MOB_NO", "9000000000");

            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("LOGIN_ID", preferences.getString("userName"));
            objContext.put("LobType", "Mobility");
            objContext.put("REQ_DATE", preferences.getString("REQ_DATE"));
            objContext.put("POS_CODE", preferences.getString("UserCode"));
            objContext.put("POS_NAME", preferences.getString("DealerName"));
            objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
            objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
            objContext.put("POS_UID", preferences.getString("UserId"));
            objContext.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            objContext.put("USER_ID", preferences.getString("UserId"));
            objContext.put("U_ID", preferences.getString("UserId"));
			
			String dVersion = preferences.getString("DESIGN_VER");
			
			// DESIGN_VER is added only when a design version was saved, so the key is absent
			// rather than empty.
			if(!dVersion.equalsIgnoreCase(""))
				objContext.put("DESIGN_VER", dVersion);

            String srvType = preferences.getString("Login_servicetype");

            // Any non-empty service type other than "Mobility" (case-insensitive) requests the FMS
            // design. An empty value or "Mobility" requests the mobility design.
            if (!srvType.equalsIgnoreCase("") && !srvType.equalsIgnoreCase("Mobility"))
            {
                objContext.put("REQ_DESIGN_TYPE","FMS");
            }
            else
            {
                objContext.put("REQ_DESIGN_TYPE", "mobility");
            }

            objContext.put("SSA_CODE", preferences.getString("SSACode"));
            objContext.put("DB_LINK", preferences.getString("DBLink"));
            objContext.put("BO_DBLink", preferences.getString("BODbLink"));
            objContext.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            objContext.put("USER_FLAG", preferences.getString("UserFlag"));
            objContext.put("AgentUserType", preferences.getString("AgentUserType"));
            objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
            objContext.put("MAPPING_CODE", preferences.getString("MappingCode"));
            objContext.put("DEALER_TYPE", preferences.getString("Deler_Type"));
            objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
            objContext.put("PARENT_CTOPUP", preferences.getString("ParentCTOPUPNO"));

            objContext.put("VERSION_CODE", "" + this.getAppVersionCode());

            String version = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;
            objContext.put("APP_VERSION", version);
            System.out.println("APP_VERSION : " + version);
            System.out.println("DEALER_TYPE  : "+preferences.getString("Deler_Type"));

            // This URL is built from the stored PrimaryUrl and OnboardContext_MOB. The address
            // status request uses the onboardUrl field instead.
            String[] value = { "13", preferences.getString("PrimaryUrl") + preferences.getString("OnboardContext_MOB") + "/bsnl/OnboardIntegrationService/getFormFieldsForMobile", "" };

            AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + value[1]);
            System.out.println("strJSON : " + objContext);
            // The body is placed in value[2] after the URL is logged, so the audit log carries
            // only the URL.
            value[2] = objContext.toString();
            sendRequest(value);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Sends the same identity and design fields as the form field request, under code "91", to
	 * fetch the POS address approval status.
	 */
	public void requestPosAddrStatus() {
		try {
			JSONObject objContext = new JSONObject();
			
			objContext.put("CAF_NO", "CAF002");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("MOB_NO", "9000000000");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
			objContext.put("POS_CODE", preferences.getString("UserCode"));
			objContext.put("POS_NAME", preferences.getString("DealerName"));
			objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
			objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
			objContext.put("LOGIN_ID", preferences.getString("userName"));
			objContext.put("LobType", "Mobility");
			objContext.put("REQ_DATE", preferences.getString("REQ_DATE"));
			objContext.put("POS_UID", preferences.getString("UserId"));
			objContext.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
			objContext.put("USER_ID", preferences.getString("UserId"));
			objContext.put("U_ID", preferences.getString("UserId"));
			
			String dVersion = preferences.getString("DESIGN_VER");
			
			if(!dVersion.equalsIgnoreCase(""))
				objContext.put("DESIGN_VER", dVersion);
			
			String srvType = preferences.getString("Login_servicetype");
			
			if(!srvType.equalsIgnoreCase("") && !srvType.equalsIgnoreCase("Mobility"))
				objContext.put("REQ_DESIGN_TYPE", "FMS");
			else objContext.put("REQ_DESIGN_TYPE", "mobility");
			
			objContext.put("POS_CODE", preferences.getString("UserCode"));
			objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
			objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
			objContext.put("SSA_CODE", preferences.getString("SSACode"));		
			objContext.put("DB_LINK", preferences.getString("DBLink"));
			objContext.put("BO_DBLink", preferences.getString("BODbLink"));
			objContext.put("CIRCLE_CODE", preferences.getString("CircleCode"));
			objContext.put("USER_FLAG", preferences.getString("UserFlag"));
			objContext.put("AgentUserType", preferences.getString("AgentUserType"));
			objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
			
			objContext.put("APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), 1).versionName);
			
			String[] value={"91",onboardUrl + "/bsnl/POSInfo/getPOSAddrUpdateStatus",""};
			
			AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + value[1]);
			
			value[2]=objContext.toString();
			sendRequest(value);
		}
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	public String getFreeSpace() {
		String result = "";
	
		final StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
		
		final long blockSize = stats.getBlockSize();
		final long availableSize = blockSize * stats.getAvailableBlocks();		
		
		result = Formatter.formatFileSize(this, availableSize);
		
		// Formatter yields e.g. "1.50 GB". Stripping "GB" leaves "1.50 ", which parseDouble
		// accepts after trimming, giving 1.5 * 1024 = 1536.0, returned as "1536.0MB". Smaller
		// sizes keep Formatter's own text.
		if(result.contains("GB"))
		{
			double value = Double.parseDouble(result.replace("GB",""));
			value = value * 1024;
			
			result = value + "MB";			
		}
		
		AuditLogger.writeLog("Dashboard", "Get_Free_Space_Latest", "memory", result);
		return result;
	}
	
	
	
	/**
	 * Locale.setDefault changes the default for the whole process, not only this activity. The
	 * base context's resources are then reloaded with the new language.
	 */
	public void setLocale(String lang, String country) {

		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	
/**
 * The dialog cannot be cancelled by back or an outside touch, so only the close icon or the
 * buttons end it.
 */
@SuppressLint("NewApi") public void showExitDialog(String content)
	   
		{
		final Dialog dialog = new Dialog(this);dialog.setCancelable(false);dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflatter = (LayoutInflater)
	    		getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
	    View myView = inflatter.inflate(R.layout.alert_layout, null,false);		dialog.setCanceledOnTouchOutside(false);
	    dialog.setContentView(myView);
		
		ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon);
		closeIcon.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
			  dialog.dismiss();
			}
			});
				
		TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
		dialogTitle.setText("Exit");
		dialogTitle.setTypeface(boldFont);
		TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
		textAlert.setText(content);
		textAlert.setTypeface(bodyFont);
		
		RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
		okayButton.setTypeface(bodyFont);
		okayButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi") @Override
			public void onClick(View v) 
			{   
				dialog.dismiss();
				
				// When logged in and online, the activity stays open while the logout request is
				// sent. When offline, the login flag is cleared locally and the activity finishes
				// at once, without telling the server.
				if(isLoggedIn)
				{
					// Check if net connection available 
					if(NetworkChecker.isConnected())
					{
						// Request server for logout													
						logoutUser();
					}
					else
					{						
						// If no network, don't even wait for response
						
						preferences.putString("Is_Login", "false");
						
						// Show toast to user
						alertHelper.showToast(getString(R.string.logout_success_dashboard));										
						
						System.gc();
						
						Dashboard.this.finish();
						overridePendingTransition(R.anim.from_left_bottom, R.anim.from_bottom_top);
					}
				}
				else
				{
					// Just close the main activity
					System.gc();
					
					Dashboard.this.finish();
				    overridePendingTransition(R.anim.from_left_bottom, R.anim.from_bottom_top);
				}
			}        
			});
        RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
		cancelButton.setTypeface(bodyFont);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.show(); 		
		}
		
	
	/**
	 * Logout sends the user name stored under "userName1" and the login sequence number as the
	 * request body.
	 */
	public void logoutUser()
	{
		try {
			String value[] ={"14","",""};
			JSONObject objContext=new JSONObject();
			objContext.put("UserName",preferences.getString("userName1"));
			objContext.put("SeqNumber",preferences.getString("LoginSeqNumber"));
			value[1] = settingUrl + "/webresources/UserServices/LogoutUser";
			AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "LogoutRule", "URL : " + value[1]);
			value[2]=objContext.toString();
			sendRequest(value);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param content -> message to be displayed to user.
	 */
	
	
@SuppressLint("NewApi") public void showAlertDialog(String content, final int actionCode)
   
	{
	final Dialog dialog = new Dialog(this);dialog.setCancelable(false);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    LayoutInflater inflatter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
	View myView = inflatter.inflate(R.layout.alert_layout, null,false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.setContentView(myView);
	
	dialog.getWindow().setBackgroundDrawable( new ColorDrawable(2131100331) ); 
	 	
	TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
	dialogTitle.setText("Alert");
	dialogTitle.setTypeface(boldFont);
	// The close icon is hidden so the dialog can only be left through its buttons.
	ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon); closeIcon.setVisibility(View.INVISIBLE);
	TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
	textAlert.setText(content);
	textAlert.setTypeface(bodyFont);
	
	RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
	okayButton.setTypeface(bodyFont);
	
	okayButton.setOnClickListener(new View.OnClickListener() { 		
		@SuppressLint("NewApi") @Override 		
		public void onClick(View v) 		
		{    
			
			dialog.dismiss();
		    if(actionCode == 2)
		    {
		    	Intent intent = new Intent(Dashboard.this, POS_Addr_Update.class);
				startActivity(intent);
		    }
		    else if(actionCode == 3)
		    {
		    	// confirmStatus must be set before sendAddressChangeConfirm runs, because that
		    	// call reads the field.
		    	confirmStatus = "Y";
		    	sendAddressChangeConfirm();
		    }
		}        
		});
    
	RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
	cancelButton.setTypeface(bodyFont);
	cancelButton.setVisibility(View.GONE);
	
	if(actionCode == 3)
	{
		cancelButton.setVisibility(View.VISIBLE);
	}
	
	cancelButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	        dialog.dismiss();
	       if(actionCode == 3)
	       {
	        	   confirmStatus = "N";
	    	    	sendAddressChangeConfirm();
	       }
	    }
	});
	dialog.show(); 		
	}
}
