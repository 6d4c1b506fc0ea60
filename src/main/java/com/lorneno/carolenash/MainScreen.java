package com.lorneno.carolenash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.lorneno.carolenash.contact.ContactUsGroup;
import com.lorneno.carolenash.facebook.FbViewGroup;
import com.lorneno.carolenash.globe.GlobeViewGroup;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.twitter.TwitterViewGroup;

import java.util.ArrayList;

/**
 * Launcher: a tab bar whose tabs are the activity groups. The child screens build their dialogs
 * on this activity.
 */
public class MainScreen extends TabActivity {

	private static MainScreen instance = null;

	/**
	 * Dialogs shown through this screen, so that closeAllDialogs can dismiss those still up.
	 */
	private ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: adding the first tab already starts its group.
		instance = this;
		setContentView(R.layout.main_screen);

		addTab("Home", HomeScreenActivityGroup.class);
		addTab("Web site", GlobeViewGroup.class);
		addTab("Facebook", FbViewGroup.class);
		addTab("Twitter", TwitterViewGroup.class);
		addTab("Contact Us", ContactUsGroup.class);
	}

	private void addTab(String label, Class<?> group) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label)
				.setContent(new Intent(this, group)));
	}

	public static MainScreen getInstance() {
		return instance;
	}

	public void displayErrorDialogWithMessage(String title, String message) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create();
		dialogs.add(dialog);
		dialog.show();
	}

	public void displayErrorDialogWithMessage(String message) {
		displayErrorDialogWithMessage(null, message);
	}

	public void showNetworkRequireDialog() {
		displayErrorDialogWithMessage("Network Required",
				"This feature requires a network connection. Please try again when you are connected.");
	}

	public void closeAllDialogs() {
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}
}
