/*
 * Holds one embedded browser screen that opens the home web address. The base onCreate calls
 * initFirstChildView, which starts EmbeddedBrowser with that address in its "url" extra and adds
 * its window to the group. The static field, set after the base setup, lets other code find the
 * latest group through getInstance.
 */
package com.lorneno.carolenash.globe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorneno.carolenash.guielement.AbstractScreenActivityGroup;
import com.lorneno.carolenash.guielement.EmbeddedBrowser;

public class GlobeViewGroup extends AbstractScreenActivityGroup {	
	private static final String HOME_URL = "http://www.insurer.example";
	private static GlobeViewGroup activeGroup = null;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);	
		activeGroup = this;
		System.out.println("Create Group");
	}

	public static GlobeViewGroup getInstance() {
		return activeGroup;
	}

	@Override
	public void initFirstChildView() {
		Intent i = new Intent(this, EmbeddedBrowser.class);
		// Read back by EmbeddedBrowser with getString("url"); if the device is offline at that
		// point, the browser shows a blank page instead.
		i.putExtra("url", HOME_URL);
	    View view = getLocalActivityManager()
	                .startActivity("GlobeView",
	                		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                .getDecorView();
	    replaceView(view, "Golbe");
		
	}

	// not used by this group
	@Override
	public void pushActivity(Intent i, String activeTitle) {
	
		
	}
}
