/*
 * Shows a settings screen inflated from the activity_preference_egoos XML resource, and exposes
 * the server IP preference key as a public constant.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.cylevio.dramedor.R;

public class EgoosPreferenceActivity extends PreferenceActivity {
	public static final String PREF_SERVER_IP = "setting_server_ip";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.activity_preference_egoos);
	}
}
