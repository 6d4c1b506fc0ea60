package com.lorneno.carolenash.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host side: ActivityGroup's own code runs (getCurrentActivity reads the LocalActivityManager). */
@Implements(ActivityGroup.class)
public class ActivityGroupShadow extends EmbeddingActivityShadow {
}
