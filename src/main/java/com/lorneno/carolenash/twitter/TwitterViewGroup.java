/*
 * Shows a fixed Twitter page in an embedded browser inside a screen activity group, and keeps the
 * most recently created group in a static field for global lookup.
 */
package com.lorneno.carolenash.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorneno.carolenash.guielement.AbstractScreenActivityGroup;
import com.lorneno.carolenash.guielement.EmbeddedBrowser;

public class TwitterViewGroup extends AbstractScreenActivityGroup {

	private static final String TWITTER_URL = "https://twitter.com/sampleclub";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInstance returns null until onCreate has run, and later returns the newest group.
		activeGroup = this;
		System.out.println("Create Group");
	}
	
	
	@Override
	public void initFirstChildView() {		
		Intent intent = new Intent(this, EmbeddedBrowser.class);
		intent.putExtra("url", TWITTER_URL);
		// Starts the browser under id "Twitter" with FLAG_ACTIVITY_CLEAR_TOP, then puts its
		// window's decor view into the group via replaceView.
		View view = getLocalActivityManager().startActivity(
				"Twitter",
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		replaceView(view, "Twitter");

	}
	
	private static TwitterViewGroup activeGroup = null;
	
	public static TwitterViewGroup getInstance() {
		return activeGroup;
	}

	@Override
	public void pushActivity(Intent intent, String id) {
		
	}
	
}
