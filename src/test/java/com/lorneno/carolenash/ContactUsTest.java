/*
 * Opens the Contact Us tab, index 4 in MainScreen's tab order. It checks that the two email
 * buttons open ACTION_SEND drafts to their address with the expected first word of the subject,
 * and that the three phone buttons open the dialer on their numbers.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorneno.carolenash.contact.ContactUsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

  @Test
  public void emailAndFeedbackOpenDraftsAndTheThreeLinesAreCalled() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainScreen main = Host.start();
    main.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
    ContactUsPage page = Host.screen((ActivityGroup) main.getCurrentActivity(), "Contact Us");

    Object[][] emails = {{R.id.email, "info@insurer.example", "Contact"},
        {R.id.feedback, "feedback@insurer.example", "Feedback"}};
    for (Object[] email : emails) {
      Host.click(page, (Integer) email[0]);
      Intent draft = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_SEND, draft.getAction());
      assertEquals(email[1], draft.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
      // Only the first word of the subject is checked, so the words after it can change without
      // breaking the test.
      assertEquals(email[2], draft.getStringExtra(Intent.EXTRA_SUBJECT).split(" ")[0]);
    }
    // Each row pairs a button id with the tel: URI it should dial.
    Object[][] calls = {{R.id.customerService, "tel:01632960001"}, {R.id.getQuote, "tel:01632960002"},
        {R.id.makeAClaim, "tel:01632960003"}};
    for (Object[] call : calls) {
      Host.click(page, (Integer) call[0]);
      Intent dial = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_DIAL, dial.getAction());
      assertEquals(Uri.parse((String) call[1]), dial.getData());
    }
  }
}
