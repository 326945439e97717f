package com.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.util.ArrayList;

/**
 * Lists nearby Bluetooth devices, bonds with the one tapped, and saves its address and name to the
 * default shared preferences before closing.
 */
public class BluetoothScan extends ListActivity
{
	ArrayAdapter		 m_arrayAdapter;
	private static final int 				REQUEST_ENABLE_BT	= 1;
	BluetoothAdapter 		 m_BTAdapter 		 = null;
	BluetoothDevice device;
	boolean 				 m_BTDiscoveryCallback = false;
	ArrayList<String> m_listValues;
	boolean 				 mBTScanError		 = false;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.CustomTheme1);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_listview);
		setTitle(getString(R.string.title_bluetooth_devices));
		setTitleColor(Color.WHITE);

		/* Create a array list to store found BT devices */
		m_listValues = new ArrayList<String>();
		// The permission request is asynchronous, so the scan below starts without waiting for the
		// user's answer.
		checkBTPermissions();
		// initiate BT functions
		StartBTOperation();

	}

	public void checkBTPermissions()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int permissionCheck = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			permissionCheck += this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			// Granted is 0 and denied is -1, so the sum is non-zero if either permission is
			// missing.
			if (permissionCheck != 0) {

				this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001); //Any number
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A scan already started before the answer is restarted so it can report devices.
		if (requestCode == 1001 && m_BTDiscoveryCallback)
		{
			if (m_BTAdapter.isDiscovering())
				m_BTAdapter.cancelDiscovery();
			if (!m_BTAdapter.startDiscovery())
				mBTScanError = true;
		}
	}


	public void onDestroy()
	{
		super.onDestroy();
		// The receiver is registered only in ScanBTDevices, which also sets this flag;
		// unregistering a receiver that was never registered would throw.
		if (m_BTDiscoveryCallback)
		{
			if (m_BTAdapter.isDiscovering())
				m_BTAdapter.cancelDiscovery();
			unregisterReceiver(m_Receiver);
		}
	}

	// initiate BT functions
	private void StartBTOperation()
	{
		m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
		// On a device without Bluetooth nothing is started and the list stays empty.
		if (m_BTAdapter != null)
		{
			if (!m_BTAdapter.isEnabled())
			{
				Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
			}
			else
				ScanBTDevices();
		}
	}

	// bluetooth onActvity result
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_ENABLE_BT:
				// If the user declines to turn Bluetooth on, no scan is started.
				if (resultCode == Activity.RESULT_OK)
					ScanBTDevices();
				break;
		}
	}

	private void ScanBTDevices()
	{
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(m_Receiver, filter);
		m_BTDiscoveryCallback = true;
		if (!m_BTAdapter.startDiscovery())
			mBTScanError = true;
	}

	/* The BroadcastReceiver that listens for discovered devices and
	 * hides the progress indicator when discovery is finished */
	private final BroadcastReceiver m_Receiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Each found broadcast appends one entry in the form "name\naddress", and the list
				// is never cleared here. A null name becomes the text "null", but the address
				// still ends the entry.
				m_listValues.add(device.getName() + "\n" + device.getAddress());
				/* Invoke the diplay result */
				ShowFoundDevices();
			}
			// When discovery is finished, hide the progress indicator
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
				setProgressBarIndeterminateVisibility(false);
		}
	};


	private void ShowFoundDevices()
	{
		// A new adapter is built and set for every device found, replacing the previous one.
		m_arrayAdapter	 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, m_listValues)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view			= super.getView(position, convertView, parent);
				TextView	 textView = (TextView) view.findViewById(android.R.id.text1);
				// Set the text color of TextView (ListView Item)
				textView.setTextColor(Color.BLACK);
				return view;
			}
		};
		setListAdapter(m_arrayAdapter);
		// Get the ListView
		ListView listView = getListView();
		// Set the property
		listView.setTextFilterEnabled(true);
		// Setting on Item Click Listener for the ListView
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// Pair with the selected device and store its details
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SharedPreferences sharedPreferences;
				SharedPreferences.Editor editor;
				String strMac = ((TextView) view).getText().toString();
				// The last 17 characters of the item text are the MAC address
				String strbtName = strMac.substring(strMac.length()-17);

				device = m_BTAdapter.getRemoteDevice(strbtName);
				try {
					// createBond is reached through reflection; any failure is only printed, and
					// the selection is still saved.
					device.getClass().getMethod("createBond", (Class[]) null)
							.invoke(device, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// MacAddress holds the bare address, MacInfo the whole row text and MacName the
				// device name, which may be null. commit writes synchronously, so the values are
				// stored before finish.
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				editor = sharedPreferences.edit();
				editor.putString("MacAddress", strbtName);
				editor.putString("MacInfo", strMac);
				editor.putString("MacName", device.getName());
				editor.commit();

				BluetoothScan.this.setResult(RESULT_OK);
				BluetoothScan.this.finish();
			}
		});
	}
}
