package com.lorneno.carolenash.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host side, not app code: an activity embedded by a LocalActivityManager has its real parent
 * set; there getParent() and finish() run Android's own code (finish reaches the parent's
 * finishFromChild), as on a device. Other activities keep Robolectric's behaviour.
 */
@Implements(Activity.class)
public class EmbeddingActivityShadow extends ShadowActivity {

  @Implementation
  protected Activity getParent() {
    Activity parent = reflector(ActivityReflector.class, realActivity).getParentField();
    return parent != null ? parent : super.getParent();
  }

  @Implementation
  protected void finish() {
    if (reflector(ActivityReflector.class, realActivity).getParentField() != null) {
      reflector(ActivityReflector.class, realActivity).finish();
    } else {
      super.finish();
    }
  }

  @ForType(Activity.class)
  interface ActivityReflector {
    @Accessor("mParent")
    Activity getParentField();

    @Direct
    void finish();
  }
}
