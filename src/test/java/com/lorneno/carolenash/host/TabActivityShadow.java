package com.lorneno.carolenash.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host side: TabActivity's own code runs (getTabHost is the TabHost of the content view). */
@Implements(TabActivity.class)
public class TabActivityShadow extends ActivityGroupShadow {
}
