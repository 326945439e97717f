/*
 * Shows the splash layout, starts AutoOTPRead at once, and finishes so that back does not return
 * here.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class LaunchActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Intent intent = new Intent(this, AutoOTPRead.class);
		startActivity(intent);
		this.finish();
	}
}
