/*
 * Holds one embedded browser screen that opens a fixed Facebook page. The base onCreate calls
 * initFirstChildView, which starts EmbeddedBrowser with the address in its "url" extra, then adds
 * that activity's window as the group's first and only view. getInstance returns the most recently
 * created group.
 */
package com.lorneno.carolenash.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorneno.carolenash.guielement.AbstractScreenActivityGroup;
import com.lorneno.carolenash.guielement.EmbeddedBrowser;

public class FbViewGroup extends AbstractScreenActivityGroup {
	private static final String FB_URL = "http://www.facebook.com/pages/Example-Insurer/000000000000000";
		
	private static FbViewGroup activeGroup = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		activeGroup = this;
	}
	
	public static FbViewGroup getInstance() {
		return activeGroup;
	}

	@Override
	public void initFirstChildView() {
		Intent i = new Intent(this, EmbeddedBrowser.class);
		// The key "url" must match the one EmbeddedBrowser reads in its onCreate, or the browser
		// loads nothing.
		i.putExtra("url", FB_URL);
	    View view = getLocalActivityManager()
	                .startActivity("FacebookView",
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                .getDecorView();
	    replaceView(view, "FaceBook");
		
	}

	// not used by this group
	@Override
	public void pushActivity(Intent i, String activeTitle) {
	
		
	}

}
