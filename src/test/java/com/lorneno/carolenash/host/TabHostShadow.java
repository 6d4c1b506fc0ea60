package com.lorneno.carolenash.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: TabHost's own code runs, so tabs start their intents in the LocalActivityManager. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
