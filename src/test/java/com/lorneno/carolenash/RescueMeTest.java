/*
 * Opens Rescue Me from the home screen and checks that its call button starts a dial intent for
 * the rescue number. It only dials; no call is placed, so no call permission is involved.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lorneno.carolenash.home.HomeScreenActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RescueMeTest {

  @Test
  public void theCallButtonDialsTheRescueLine() throws Exception {
    Host.start();
    HomeScreenActivityGroup home = HomeScreenActivityGroup.getInstance();
    Host.click(Host.screen(home, "HomeView"), R.id.rescure);
    Host.click(Host.screen(home, "Rescue Me"), R.id.call);
    Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(Uri.parse("tel:01632960004"), dial.getData());
  }
}
