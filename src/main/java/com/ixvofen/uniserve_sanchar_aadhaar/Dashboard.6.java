package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.DrawerController;
import aadhaar.DrawerItemClickListener;
import aadhaar.FormConfigLoader;
import aadhaar.IconTextAdapter;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;
import license.LicenseSetup;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evolute.impressivedemo.GlobalPool;
import com.google.android.gms.common.api.c_2;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the home screen. Each tile tap records actionType and kycType, then highlights its own
 * icon. Drawer entries are filtered by UserFlag, agent type and service type.
 */
public class Dashboard extends Activity  implements TaskCallback
{

	private TaskProgressHandler preferenceStore;
	SettingsStore preferences;
	CustomerDatabase apiClient;
	c_2 apiClient2;
	private final ServiceConnection serviceConnection;


	ImageView frcIcon;
	ImageView uploadedIcon;
	ImageView homeIcon;
	ImageView savedCafIcon;
	ImageView mnpEditIcon;
	ImageView fancyIcon;

	ImageView menuIcon;

	ImageView otpStatusIcon;
	ImageView homeIcon2;
	ImageView arrowIcon2;

	ImageView posApprovalIcon;
	ImageView pwdUpdateIcon;
	/**
	 * getDefaultAdapter returns null on devices without Bluetooth.
	 */
	public static BluetoothAdapter bluetoothAdapter =
			BluetoothAdapter.getDefaultAdapter();
	ImageView ekycIcon;
	ImageView arrowIcon;
	ImageView backIcon;
	ImageView simLeadIcon;
	TextView headerText;
	TextView menuLabel1;
	TextView menuLabel2;
	TextView circleText;
	TextView menuLabel4;
	DrawerController clickListener;
	String[] menuTitles;
	TextView dateText;
	TextView detailText;
	TypedArray menuIcons;
	/**
	 * This is static, so it outlives a single dashboard instance.
	 */
	static LicenseSetup impressLibrary=null;
	ListView menuList;
	LinearLayout ekycTile;
	/**
	 * -9 is also the value set by taps that carry no KYC type.
	 */
	int kycType = -9;
	String actionType = "";
	RippleView switchButton;

	TextView countText;
	TextView amountText;
	LinearLayout aadhaarSection;
	LinearLayout cardLayoutOne;
	DialogHelper alertHelper;
	LinearLayout fancySection;
	LinearLayout layoutRow5;
	LinearLayout bottomLayout2;
	TextView cafLabel;
	TextView addressText;
	TextView labelText;
	LinearLayout mobilitySection;

	LinearLayout frcSection;
	LinearLayout cardLayoutFour;
	LinearLayout cardLayoutThree;
	LinearLayout reverifyTile;
	LinearLayout flipLayout;



	LinearLayout pwdTile;
	LinearLayout bottomLayout3;
	LinearLayout layoutRow8;
	LinearLayout layoutRow9;
	LinearLayout fmsSection;
	ImageView complaintsIcon;
	TextView codeText;
	TextView helpLabel;

	FormConfigLoader moduleManager=null;
	LinearLayout landlineSection;
	LinearLayout contentLayout;

	LinearLayout agentLayout;

	LinearLayout existingPosTile;
	LinearLayout bankSection;
	LinearLayout extraSection;
	LinearLayout dkycTile;

	LinearLayout bulkLayout;
	LinearLayout childMenu;
	LinearLayout bulkEndUserTile;
	LinearLayout posApprovalTile;
	LinearLayout pwdUpdateTile;
	LinearLayout actionRow;
	LinearLayout footerTile;

	LinearLayout bottomLayout;
	ImageView dkycIcon;
	ImageView draftsIcon;
	ImageView bulkEndUserIcon;
	TextView posLabel9;
	TextView posLabel10;
	TextView posApprovalLabel;
	TextView footerLabelT;
	String fromScreen = "";

	Typeface boldFont;
	Typeface bodyFont;
	final Context appContext = this;

	String lastMessage = "";

	boolean isLoggedIn;
	String connectMode;

	String settingUrl;
	String onboardUrl;

	GlobalPool globalPool;

	int logsDownloadState;

	ImageView inventoryIcon;
	ImageView reverifyUploadedIcon;
	ImageView simExchangeIcon;
	ImageView regenerationIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(	Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_home_title);

		alertHelper = new DialogHelper(Dashboard.this);

		this.preferences = new SettingsStore(this);

		fromScreen = preferences.getString("userName");

		apiClient = new CustomerDatabase(this);
		// These keys are rewritten every time the dashboard is created. Whatever an earlier flow
		// left in them is replaced before any tile starts a new one.
		preferences.putString("IS_SINGLE_AUTH_ENABLED","true");
		preferences.putString("CYMN_SOURCE","");
		preferences.putString("From_Dashboard","1");
		preferences.putString("IS_BLIND","false");
		preferences.putString("IS_FACIAL","false");
		preferences.putString("SIM_ISSUED_CIRCLE","");
		preferences.putString("SIM_ISSUED_ZONE_CODE","");
		preferences.putString("isUSIM","");
		preferences.putString("SIM_ISSUED_SSA_CODE","");
		preferences.putString("Landline_Service_flag","");
		preferences.putString("FACIAL_WADH","sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// This runs before SettingURL and OnboardURL are read below.
		UrlMapper.getInstance2(this).initDefaults();


		settingUrl = preferences.getString("SettingURL");
		onboardUrl = preferences.getString("OnboardURL");
		this.preferenceStore = new TaskProgressHandler(Dashboard.this, Dashboard.this);
		// getLastNonConfigurationInstance returns whatever the previous instance retained across a
		// configuration change. On a fresh start it returns null.
		preferenceStore.attachTask(getLastNonConfigurationInstance());
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		bodyFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");

		updateUserLabel(this);

		//menu option click
		clickListener = new DrawerController(this,
				R.layout.dash_layout);
		//drawer menu
		menuList = (ListView) findViewById(R.id.drawer_menu);

		String[] arrString = getResources().getStringArray(R.array.home);
		menuTitles = getResources().getStringArray(R.array.drawer_items);
		menuIcons = getResources().obtainTypedArray(R.array.drawer_icons);
		String useringId = this.preferences.getString("UserFlag");
		// Users with flag 3 or 5 lose the user management entry. When Login_servicetype is
		// Mobility or Landline, the lines below reload menuTitles from resources, and that reload
		// brings the entry back.
		if (useringId.equalsIgnoreCase("3") || useringId.equalsIgnoreCase("5")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			// remove(Object) drops only the first title that matches and leaves the list unchanged
			// when there is none. menuIcons is not trimmed here.
			menuList.remove(getResources().getString(R.string.tv_drawer_item_user_management));
			menuTitles = menuList.toArray(new String[menuList.size()]);
		}

		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {
			menuTitles = getResources().getStringArray(R.array.drawer_items);
			menuIcons = getResources().obtainTypedArray(R.array.drawer_icons);

		} else if (preferences.getString("Login_servicetype").equalsIgnoreCase("Landline")) {
			menuTitles = getResources().getStringArray(R.array.drawer_items_landline);
			menuIcons = getResources().obtainTypedArray(R.array.drawer_icons_landline);
		}

		String agent = this.preferences.getString("AgentIdentificationType");
		// An empty agent type counts as DIRECT. Any other value removes the global dealers and
		// flip CAF activation entries.
		if (!agent.equalsIgnoreCase("") && !agent.equalsIgnoreCase("DIRECT")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			menuList.remove(getResources().getString(R.string.tv_drawer_item_globaldealers));

			menuTitles = menuList.toArray(new String[menuList.size()]);

			List<String> menuList1 = new ArrayList<String>();
			Collections.addAll(menuList1, menuTitles);
			menuList1.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
			menuTitles = menuList1.toArray(new String[menuList1.size()]);

		}
		//Removing options from the menu for UD and VLE users
		if (useringId.equalsIgnoreCase("20") || useringId.equalsIgnoreCase("21")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			menuList.remove(getResources().getString(R.string.tv_drawer_item_globaldealers));

			menuTitles = menuList.toArray(new String[menuList.size()]);

			List<String> menuList1 = new ArrayList<String>();
			Collections.addAll(menuList1, menuTitles);
			menuList1.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
			menuTitles = menuList1.toArray(new String[menuList1.size()]);

			List<String> menuList2 = new ArrayList<String>();
			Collections.addAll(menuList2, menuTitles);
			menuList2.remove(getResources().getString(R.string.tv_drawer_item_user_management));
			menuTitles = menuList2.toArray(new String[menuList2.size()]);

			List<String> menuList3 = new ArrayList<String>();
			Collections.addAll(menuList3, menuTitles);
			menuList3.remove(getResources().getString(R.string.tv_drawer_item_sharepoint));
			menuTitles = menuList3.toArray(new String[menuList3.size()]);
		}
		//Removing the Flip CAF activation option if Landline
		try {
			if (preferences.getString("Login_servicetype").equalsIgnoreCase("Landline")) {
				List<String> menuList = new ArrayList<String>();
				Collections.addAll(menuList, menuTitles);
				// The contains check means menuTitles is rebuilt only when the entry is actually
				// present.
				if (menuList.contains(getString(R.string.tv_drawer_item_flipcafactivation))) {
					menuList.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
					menuTitles = menuList.toArray(new String[menuList.size()]);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// The adapter is built here from the filtered titles. In an offline session it is built
		// again further down, after the form_for_me filter.
		menuList.setAdapter(new IconTextAdapter(this, R.layout.drawer_list_item_icontext, menuTitles, menuIcons));
		menuList.setOnItemClickListener(new DrawerItemClickListener(this,
				true, clickListener));
		try {
			// An empty or malformed UNIPACK_RES throws JSONException. The exception is caught, and
			// LobType keeps its previous value.
			String uniPackRes = preferences.getString("UNIPACK_RES");
			JSONObject jsonUniPack = new JSONObject(uniPackRes);
			if (jsonUniPack.has("LobType")) {
				preferences.putString("LobType", jsonUniPack.getString("LobType"));
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}


		this.headerText = ((TextView) findViewById(R.id.date_txt_hint));
		this.headerText.setTypeface(bodyFont);
		// Indexes 0 to 4, 6, 8, 9 and 10 of R.array.home are read in this method, so that array
		// needs at least 11 entries.
		this.headerText.setText(arrString[0]);
		this.menuLabel1 = (TextView) findViewById(R.id.create_caf_primary_label);
		this.menuLabel1.setTypeface(bodyFont);
		this.menuLabel1.setText(arrString[1]);
		this.menuLabel2 = (TextView) findViewById(R.id.date_txt);
		this.menuLabel2.setTypeface(bodyFont);
		this.menuLabel2.setText(arrString[2]);
		
		this.circleText = (TextView) findViewById(R.id.current_circle_txt_hint);
		this.circleText.setTypeface(bodyFont);
		this.circleText.setText(arrString[3]);
		
		this.menuLabel4 = (TextView) findViewById(R.id.current_circle_txt);
		this.menuLabel4.setTypeface(bodyFont);
		this.menuLabel4.setText(arrString[4]);
		
		this.dateText = (TextView) findViewById(R.id.date_text_hint);
		this.dateText.setTypeface(bodyFont);
		this.dateText.setText(arrString[6]);
		
		this.detailText = (TextView) findViewById(R.id.circle_txt);
		this.detailText.setTypeface(bodyFont);
		this.detailText.setText(arrString[8]);
		
		this.countText = (TextView) findViewById(R.id.count_text);
		this.countText.setTypeface(bodyFont);
		this.countText.setText(getString(R.string.count));
		this.amountText = (TextView) findViewById(R.id.amount_text);
		this.amountText.setTypeface(bodyFont);
		this.amountText.setText(getString(R.string.amount));

		this.codeText = (TextView) findViewById(R.id.currentview);
		this.codeText.setTypeface(bodyFont);
		
		this.helpLabel = (TextView) findViewById(R.id.help_txt);
		this.helpLabel.setTypeface(bodyFont);

		frcIcon = (ImageView)findViewById(R.id.frc_icon);

		uploadedIcon = (ImageView)findViewById(R.id.uploaded_icon);
		homeIcon = (ImageView)findViewById(R.id.home_icon);
		savedCafIcon = (ImageView)findViewById(R.id.saved_caf_icon);
		mnpEditIcon =(ImageView)findViewById(R.id.mnp_edit_icon);
		fancyIcon = (ImageView)findViewById(R.id.fancy_icon);


		menuIcon = (ImageView)findViewById(R.id.menu_icon);
		ekycIcon = (ImageView)findViewById(R.id.ekyc_icon);
		arrowIcon = (ImageView)findViewById(R.id.arrow_icon);
		//Side Menu Handling
		RippleView sideMenu = (RippleView)findViewById(R.id.info_header_toggle_button);
		sideMenu.setBackgroundResource(R.drawable.menu_icon_hover);
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				actionType = "SIDE_MENU";
				// -9 is the kycType for every tile without a KYC type of its own. EKYC uses 0, KYC
				// 4, DKYC 3, REGENERATION -1, BULK_END_USER -2 and EXISTING_POS_UPDATE -3.
				kycType = -9;

				// Each handler calls setIconBackgrounds before setting its own icon, so the tile's
				// own background is the last one applied.
				setIconBackgrounds();
			}
		});
		RippleView maskView = (RippleView) findViewById(R.id.action_mask);
		maskView.setVisibility(View.GONE);
		maskView.setTypeface(bodyFont);
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showExitDialog(getString(R.string.aadhaar_title_exit));

			}
		});
		//Header Title

		RippleView circleView = (RippleView) findViewById(R.id.current_header_name);
		circleView.setText(getString(R.string.app_name_title));
		circleView.setTypeface(bodyFont);
		switchButton = (RippleView)findViewById(R.id.switch_mode);
		switchButton.setTypeface(boldFont);
		// The button stays hidden, but its label still reflects the current service type. A tap
		// resets logsDownloadState to 0 before the form fields are requested.
		switchButton.setVisibility(View.GONE);
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {

			switchButton.setText("Switch to Landline");
		}else{

			switchButton.setText("Switch to Mobility");
		}
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logsDownloadState= 0;
				requestFormFields();
			}
		});
		cardLayoutOne = (LinearLayout)findViewById(R.id.action_dashboard_row_eight);

		layoutRow8 = (LinearLayout)findViewById(R.id.action_dashboard);
		layoutRow9 = (LinearLayout)findViewById(R.id.action_dashboard_row_nine);
		ekycTile = (LinearLayout)findViewById(R.id.ekyc_enrollment);
		ekycTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				// Taps from flag 20 or 21 users are ignored, and actionType and kycType stay as
				// they were.
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					kycType = 0;
					actionType = "EKYC";
					setIconBackgrounds();
					ekycIcon.setBackgroundResource(R.drawable.ekyc_icon_hover);
				}
			}
		});

		fancySection = (LinearLayout) findViewById(R.id.fancy_tile);
		fancySection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "KYC";
					kycType = 4;
					setIconBackgrounds();
					arrowIcon.setBackgroundResource(R.drawable.kyc_icon_hover);
					String dealerName= preferences.getString("DealerName");
					// Dealer names of 0 to 2 characters show the dialog. Three or more characters
					// continue to the M_KYC check.
					if(dealerName.isEmpty() || dealerName.length()<3)
					{
						alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Dealername should not be null and it should contain minimum of 3 characters.","4");
					}else {
						String kycService = Dashboard.this.preferences.getString("M_KYC");
						// Only the value "1" opens the KYC screen. Empty or any other value shows
						// the no-service toast.
						if (kycService.equalsIgnoreCase("1")) {
							openKycScreen();
						} else {
							alertHelper.showToast(getResources().getString(R.string.no_kyc_service));
						}

					}
				}
			}
		});

		frcSection =(LinearLayout) findViewById(R.id.onboarding_frc);
		frcSection.setVisibility(View.VISIBLE);
		frcSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "FRC";
				kycType = -9;
				setIconBackgrounds();
				frcIcon.setBackgroundResource(R.drawable.forms_icon_hover);

			}
		});
		landlineSection =(LinearLayout) findViewById(R.id.landline);
		landlineSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "UPLOADED";
				kycType = -9;
				setIconBackgrounds();
				uploadedIcon.setBackgroundResource(R.drawable.land_line_icon_hover);

			}
		});





		mobilitySection =(LinearLayout) findViewById(R.id.mobility);
		mobilitySection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "REJECTED";
					kycType = -9;
					setIconBackgrounds();
					homeIcon.setBackgroundResource(R.drawable.home_icon_hover);
				}

			}
		});




		contentLayout =(LinearLayout)findViewById(R.id.saved_caf);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "SAVEDCAFS";
				kycType = -9;
				setIconBackgrounds();
				savedCafIcon.setBackgroundResource(R.drawable.checklist_icon_hover);
			}
		});


		fmsSection =(LinearLayout) findViewById(R.id.dash_onboarding_mnp);
		fmsSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "MNPEDIT";
				kycType = -9;
				setIconBackgrounds();
				mnpEditIcon.setBackgroundResource(R.drawable.customer_icon_hover);
			}
		});


		aadhaarSection =(LinearLayout) findViewById(R.id.onboarding_aadhaar_nominee);
		aadhaarSection.setVisibility(View.VISIBLE);
		aadhaarSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "FANCY";
					kycType = -9;

					//Show a message instead if Fancy is disabled
					if(preferences.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE"))
					{
						alertHelper.showStatusDialog("Fancy",preferences.getString("FANCY_ENABLE_MSG"),
								"3");
					}else {

						setIconBackgrounds();
						fancyIcon.setBackgroundResource(R.drawable.complaints_icon_hover);
					}
				}

			}
		});

		layoutRow5 = (LinearLayout)findViewById(R.id.action_dashboard_row_six);
		layoutRow5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setIconBackgrounds();
				menuIcon.setBackgroundResource(R.drawable.go_icon_hover);
				showKycTypeDialog();
			}
		});

		bottomLayout2 = (LinearLayout)findViewById(R.id.flip_caf);
		bottomLayout2.setVisibility(View.GONE);
		cafLabel = (TextView) findViewById(R.id.caf_caf_txt);
		cafLabel.setTypeface(bodyFont);
		cafLabel.setText(getString(R.string.caf_activation_label));
		backIcon = (ImageView)findViewById(R.id.caf_activation_icon);
		bottomLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "CAF_ACTIVATION";
				kycType = -9;
				setIconBackgrounds();
				backIcon.setBackgroundResource(R.drawable.gears_icon_hover);
			}
		});


		homeIcon2 = (ImageView)findViewById(R.id.agent_icon);
		homeIcon2.setBackgroundResource(R.drawable.money_hover);
		agentLayout = (LinearLayout)findViewById(R.id.agent_layout_sub);
		agentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				kycType = -9;
				setIconBackgrounds();
				homeIcon2.setBackgroundResource(R.drawable.home_hover);

				// Branches are tested in order and the first match wins. A DIRECT agent with no
				// SP_USER_TOKEN never reaches the later DIRECT branches.
				if(preferences.getString("SP_USER_TOKEN").isEmpty() &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT"))
				{
					String skip_flag=preferences.getString("SKIP_FLAG");
					// SKIP_FLAG must be empty or an integer string. Empty or 0 starts mobile
					// verification, and any other integer shows the POS address dialog instead.
					if(skip_flag.equalsIgnoreCase("") || Integer.parseInt(skip_flag)==0) {
						Intent intent = new Intent(getApplicationContext(), SP_MobileVerify.class);
						startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					}else{
						alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Please update POS address to register as a Merchant to accept UPI payments.","3");
					}
				}
				else if(preferences.getString("userName1").length()==10 &&
						isNumeric( preferences.getString("userName1")) &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT"))
				{
					Intent in = new Intent(getApplicationContext(), Sp_HomeActivity.class);

					startActivityForResult(in, 0);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}else if((preferences.getString("UserFlag").equalsIgnoreCase("5")
						|| preferences.getString("UserFlag").equalsIgnoreCase("6")) &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")){
					Intent in = new Intent(getApplicationContext(), Sp_HomeActivity.class);

					startActivityForResult(in, 0);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				}else
				{
					Intent intent = new Intent(Dashboard.this, Sp_TransactionHistory.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
			}
		});
		arrowIcon2 = (ImageView)findViewById(R.id.agent_arrow);
		arrowIcon2.setBackgroundResource(R.drawable.arrow_icon_hover);
		existingPosTile = (LinearLayout)findViewById(R.id.existing_pos);
		existingPosTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "EXISTING_POS_UPDATE";
				kycType = -3;
				setIconBackgrounds();
				arrowIcon2.setBackgroundResource(R.drawable.arrow_hover);
			}
		});

		inventoryIcon = (ImageView) findViewById(R.id.dboard_icon);
		inventoryIcon.setBackgroundResource(R.drawable.bank_icon_hover);
		bankSection = (LinearLayout) findViewById(R.id.inventory_update);
		bankSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				actionType = "INVENTARY";
				kycType = -9;
				setIconBackgrounds();
				inventoryIcon.setBackgroundResource(R.drawable.bank_icon_clicked);


			}
		});




		complaintsIcon = (ImageView)findViewById(R.id.agent_complaints);
		complaintsIcon.setBackgroundResource(2131230887);
		bottomLayout3 = (LinearLayout)findViewById(R.id.agent_complaints_sub);
		bottomLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "COMPLAINTS";
				kycType = -9;
				setIconBackgrounds();
				complaintsIcon.setBackgroundResource(R.drawable.complaint_hover);
			}
		});

		cardLayoutThree = (LinearLayout)findViewById(R.id.sim_exchange_container);
		// Flags 20 and 21 hide SIM exchange. The Mobility block below makes it visible again and
		// then repeats this hide for those flags.
		if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
			cardLayoutThree.setVisibility(View.GONE);
		}

		labelText = (TextView) findViewById(R.id.sim_exchange_label);
		labelText.setTypeface(bodyFont);
		labelText.setText(getString(R.string.sim_ex_lable));
		simExchangeIcon = (ImageView)findViewById(R.id.sim_exchange_icon);
		cardLayoutThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "SIMEXCHANGE";
				kycType = -9;
				setIconBackgrounds();
				simExchangeIcon.setBackgroundResource(R.drawable.check_icon_hover);
			}
		});

		childMenu = (LinearLayout) findViewById(R.id.ekyc_enrollment2);
		cardLayoutFour = (LinearLayout)findViewById(R.id.otp_status_container);
		if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
			cardLayoutFour.setVisibility(View.GONE);
		}


		this.addressText = (TextView) findViewById(R.id.otp_va_status_label);
		this.addressText.setTypeface(bodyFont);
		otpStatusIcon = (ImageView)findViewById(R.id.otp_status_icon);

		cardLayoutFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "OTP_P2P_STATUS";
				kycType = -9;
				setIconBackgrounds();
				otpStatusIcon.setBackgroundResource(R.drawable.land_line_icon_hover);
			}
		});



		extraSection = (LinearLayout) findViewById(R.id.action_dashboard_row_ten);
		reverifyTile = (LinearLayout)findViewById(R.id.reverify_button_container);
		regenerationIcon = (ImageView) findViewById(R.id.reverify_icon);
		reverifyTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "REGENERATION";
				kycType = -1;
				setIconBackgrounds();
				regenerationIcon.setBackgroundResource(R.drawable.customer_icon_hover);
			}
		});


		pwdTile = (LinearLayout)findViewById(R.id.pwd_container);

		reverifyUploadedIcon = (ImageView)findViewById(R.id.pwd_icon);

		pwdTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				kycType = -9;
				actionType = "REVERIFY_UPLOADED";
				setIconBackgrounds();
				reverifyUploadedIcon.setBackgroundResource(R.drawable.land_line_icon_hover);


			}
		});

		// Under Mobility every section is first made visible. Flags 20 and 21 then have SIM
		// exchange, the second enrollment menu and row ten hidden again. layoutRow5 is always
		// hidden under Mobility.
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {
			frcSection.setVisibility(View.VISIBLE);
			layoutRow5.setVisibility(View.GONE);
			landlineSection.setVisibility(View.VISIBLE);
			mobilitySection.setVisibility(View.VISIBLE);

			aadhaarSection.setVisibility(View.VISIBLE);
			ekycTile.setVisibility(View.VISIBLE);
			cardLayoutThree.setVisibility(View.VISIBLE);
			layoutRow8.setVisibility(View.VISIBLE);
			layoutRow9.setVisibility(View.VISIBLE);
			cardLayoutOne.setVisibility(View.VISIBLE);
			childMenu.setVisibility(View.VISIBLE);
			extraSection.setVisibility(View.VISIBLE);

			if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
				cardLayoutThree.setVisibility(View.GONE);
				childMenu.setVisibility(View.GONE);
				extraSection.setVisibility(View.GONE);
			}
		}

		setupOnboardUrls();

		dkycTile = (LinearLayout)findViewById(R.id.dkyc_enrollment);
		bulkLayout = (LinearLayout)findViewById(R.id.bulk_upload_caf);
		bulkEndUserTile = (LinearLayout)findViewById(R.id.bulk_end_user_enrollment);
		posApprovalTile = (LinearLayout)findViewById(R.id.pos_approval);
		pwdUpdateTile = (LinearLayout)findViewById(R.id.pwd_update_container);

		flipLayout = (LinearLayout)findViewById(R.id.flip_row);

		dkycIcon = (ImageView)findViewById(R.id.dkyc_icon);
		draftsIcon = (ImageView)findViewById(R.id.drafts_icon);


		posApprovalIcon = (ImageView)findViewById(R.id.pos_approval_icon);
		pwdUpdateIcon = (ImageView)findViewById(R.id.pwd_update_icon);
		bulkEndUserIcon = (ImageView)findViewById(R.id.bulk_end_user_icon);
		simLeadIcon = (ImageView)findViewById(R.id.sim_lead_icon);

		posLabel9 = (TextView)findViewById(R.id.dkyc_enrollment_label);
		posLabel9.setText(arrString[9]);
		posLabel10 = (TextView)findViewById(R.id.dkyc_enrollment_label2);
		posLabel10.setText(arrString[10]);
		posApprovalLabel= (TextView)findViewById(R.id.pos_approval_label);
		posApprovalLabel.setText("POS Address Approval");
		footerLabelT = (TextView)findViewById(R.id.pwd_update_label);
		footerLabelT.setTypeface(bodyFont);


		dkycTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if (useringId.equalsIgnoreCase("20")){
					alertHelper.showToast("This feature not available for UD users.");
				}else if(useringId.equalsIgnoreCase("21") && Dashboard.this.preferences.getString("IS_DKYC_ENABLE").equalsIgnoreCase("false"))
				{
					alertHelper.showToast("This feature is disabled for VLE users.");
				}
				else {
					// DKYC starts only when no permission is denied. Otherwise permissions are
					// requested, and actionType and kycType are left unchanged.
					int pendingCount = countDeniedPermissions();
					if (pendingCount == 0) {
						String userIdentification = Dashboard.this.preferences.getString("AgentIdentificationType");
						String mobNum=Dashboard.this.preferences.getString("userName");
						// The agent type is logged before the dealer name check, so it is recorded
						// even when the check fails.
						AuditLogger.writeLog(mobNum,"Dashboard","AgentUserType"," "+userIdentification);

						String dealerName= preferences.getString("DealerName");
						if(dealerName.isEmpty() || dealerName.length()<3)
						{
							alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Dealername should not be null and it should contain minimum of 3 characters.","4");
						}else {

						actionType = "DKYC";
						kycType = 3;
						setIconBackgrounds();
						dkycIcon.setBackgroundResource(2131230879);
						}
					} else {
						requestAppPermissions();

					}
				}
			}
		});

		bulkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionType = "DRAFTS";
				kycType = -9;
				setIconBackgrounds();
				draftsIcon.setBackgroundResource(R.drawable.complaint_hover);
			}

		});


		bulkEndUserTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionType = "BULK_END_USER";
				kycType = -2;
				setIconBackgrounds();
				bulkEndUserIcon.setBackgroundResource(2131230879);
			}

		});

        flipLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                actionType = "SIM_LEAD";
                kycType = -9;
                setIconBackgrounds();
                simLeadIcon.setBackgroundResource(R.drawable.mnp_icon_hover);
            }
        });



		// Flag 3 users get the password update tile, and the drafts tile is hidden.
		if (preferences.getString("UserFlag").equalsIgnoreCase("3")){
			pwdUpdateTile.setVisibility(View.VISIBLE);
			bulkLayout.setVisibility(View.GONE);
		}
		pwdUpdateTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "PWD_UPDATE";
				kycType = -9;
				setIconBackgrounds();
				pwdUpdateIcon.setBackgroundResource(R.drawable.login_icon_hover);
			}
		});

		posApprovalTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "POS_APPROVAL";
				kycType = -9;
				setIconBackgrounds();
				posApprovalIcon.setBackgroundResource(R.drawable.arrow_hover);
			}
		});

		actionRow = (LinearLayout) findViewById(2131362816);

		bottomLayout = (LinearLayout) findViewById(R.id.action_dashboard_row_three);
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {

			// Under Mobility with FRC_ENABLE set to FALSE, any case, the landline and FMS tiles
			// move into actionRow.
			if (preferences.getString("FRC_ENABLE").equalsIgnoreCase("FALSE")) {

				frcSection.setVisibility(View.GONE);
				// landlineSection and fmsSection must already sit in one of these two rows.
				// addView throws IllegalStateException for a view that still has a parent, so both
				// rows are emptied first.
				bottomLayout.removeAllViews();
				actionRow.removeAllViews();
				actionRow.addView(landlineSection);
				actionRow.addView(fmsSection);
			}else{
				frcSection.setVisibility(View.VISIBLE);

			}

		}else{
			// Outside Mobility the FRC tile is always hidden, whatever FRC_ENABLE says.
			frcSection.setVisibility(View.GONE);

		}

		this.preferences.getString("M_EKYC");
		ekycTile.setVisibility(View.VISIBLE);	
		
		
		// An empty string is used when no MacAddress has been stored in the default shared
		// preferences.
		lastMessage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MacAddress", "");





		connectMode = preferences.getString("connectmode");
		// isLoggedIn defaults to false. It becomes true only when connectmode is not "offline",
		// compared case-insensitively.
		if(!connectMode.equalsIgnoreCase("offline"))
		{
			isLoggedIn=true;
		}

		// Registration is sent only until DeviceKey_generaded2 reads "true", and only when
		// Login.service exists.
		if (!preferences.getString("DeviceKey_generaded2").equalsIgnoreCase("true")) {
			if (Login.service != null) {
				String url = onboardUrl+"/bsnl/PushNotification/saveRegistrationId";
				Login.service.handleEvent(this,preferences,url);
			}
		}
		if (Login.service != null) {
				Login.service.runRequest("", "", "IMAGE_DELETE");
		}

		// moduleManager is still null here on every fresh create, because nothing assigns it
		// before this point. The test therefore depends only on isLoggedIn, and only an offline
		// session reaches the else branch.
		if (moduleManager == null && isLoggedIn ) {

			// Without a network, the M_EKYC and M_KYC configs are loaded from what is stored
			// locally, whatever the service type.
			if(NetworkChecker.isNetworkAvailable()) {
				requestFormFields();

			}
			else
			{
				alertHelper.showStatusDialog(getResources().getString(R.string.form_fields_title), getString(R.string.form_fields_failure), "1");
				this.preferences.getString("Login_servicetype");
				this.moduleManager = new FormConfigLoader(this);
				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_EKYC");
				FormConfigLoader.loadFormConfig("M_KYC");
			}
		}
		else{
			String	servicetype = this.preferences.getString("Login_servicetype");
			// In offline sessions, a non-empty service type other than Mobility loads M_FMS. Empty
			// or Mobility loads M_EKYC and M_KYC.
			if (!servicetype.equalsIgnoreCase("") && !servicetype.equalsIgnoreCase("Mobility")) {
				moduleManager = new FormConfigLoader(this);

				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_FMS");
			} else {
				this.moduleManager = new FormConfigLoader(this);
				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_EKYC");
				FormConfigLoader.loadFormConfig("M_KYC");
			}
			// Unless FRC_ENABLE is "TRUE" in any case, the form_for_me entry is dropped. This
			// happens only on the offline branch.
			if (!preferences.getString("FRC_ENABLE").equalsIgnoreCase("TRUE"))

			{
				List<String> menuList = new ArrayList<String>();
				Collections.addAll(menuList, menuTitles);
				menuList.remove(getResources().getString(R.string.form_for_me));
				menuTitles = menuList.toArray(new String[menuList.size()]);
			}

			menuList.setAdapter(new IconTextAdapter(this, R.layout.drawer_list_item_icontext, menuTitles, menuIcons));
			menuList.setOnItemClickListener(new DrawerItemClickListener(this,
					true, clickListener));

		}



		try {


			// impressLibrary is static, so each new dashboard replaces the instance shared by all
			// of them.
			impressLibrary = new LicenseSetup();
			// The activation result is only logged. Failure, or an exception caught below, does
			// not stop onCreate.
			boolean libraryStatus = impressLibrary.activate(appContext, R.xml.evoluteirislicence);
			if (libraryStatus) {
				Log.d("Impress", "Library Activated......");
			} else if (!libraryStatus) {
				Log.d("Impress", "Library Not Activated...");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The cast requires the application object to be a GlobalPool. Otherwise a
		// ClassCastException is thrown here.
		globalPool = (GlobalPool)getApplicationContext();
		// Permissions are requested on every create while any of them is still denied.
		if (countDeniedPermissions()!= 0) {
			requestAppPermissions();
		}
		footerTile= (LinearLayout) findViewById(R.id.version_box);

		// This runs last, after every view used above has been found.
		setupLayoutVisibility();
	}

}
