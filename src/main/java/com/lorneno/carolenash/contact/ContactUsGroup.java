/*
 * Holds the contact page as the only screen of an activity group. The base onCreate builds the
 * frame and calls initFirstChildView, which starts the page inside the group's local activity
 * manager and shows its window. The page reaches this group through getInstance to handle back.
 */
package com.lorneno.carolenash.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorneno.carolenash.guielement.AbstractScreenActivityGroup;

public class ContactUsGroup extends AbstractScreenActivityGroup {

	private static ContactUsGroup activeGroup = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The instance is stored only after super.onCreate returns, so while initFirstChildView
		// runs, getInstance still gives the earlier value.
		activeGroup = this;
	}
	
	public static ContactUsGroup getInstance() {
		return activeGroup;
	}

	@Override
	public void initFirstChildView() {
		Intent i = new Intent(this, ContactUsPage.class);
	    View view = getLocalActivityManager()
	                .startActivity("Contact Us",
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                .getDecorView();
	    replaceView(view, "Contect us");
		
	}

	// not used by this group
	@Override
	public void pushActivity(Intent i, String activeTitle) {
	
		
	}

}
