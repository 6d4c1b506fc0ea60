package com.lorneno.carolenash.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: TabSpec's own code runs (indicators and intent content). */
@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
