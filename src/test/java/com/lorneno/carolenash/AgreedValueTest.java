/*
 * Robolectric tests that open the agreed value form from the home screen and fill its six photo
 * slots through Host.choosePhoto. They check, in turn, the storage check, the validation order,
 * the saved photo files and the email handed to a chooser, and then the success page. Screens are
 * found in the home group by their ids.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.carolenash.home.HomeScreenActivity;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.home.agreevalue.AgreedValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AgreedValueTest {

  /**
   * Parallel to IMAGES: the button at index i fills the thumbnail at the same index.
   */
  private static final int[] SLOTS = {R.id.engineButton, R.id.interlorButton, R.id.frontButton,
      R.id.backButton, R.id.driver_side_Button, R.id.passenger_Button};
  private static final int[] IMAGES = {R.id.engineImage, R.id.interlorImage, R.id.frontImage,
      R.id.backImageView, R.id.driver_side_Image, R.id.passenger_side_Image};

  private MainScreen main;
  private HomeScreenActivityGroup home;

  @Before
  public void start() throws Exception {
    main = Host.start();
    home = HomeScreenActivityGroup.getInstance();
  }

  private void openForm() {
    ((HomeScreenActivity) Host.screen(home, "HomeView")).findViewById(R.id.agreed).performClick();
    Host.idle();
  }

  private AgreedValue form() {
    return Host.screen(home, "Agreed Value");
  }

  /**
   * Fills the slots from from up to to - 1. Slot 1 gets a 300x500 blue portrait photo, and every
   * other slot gets a 400x300 red landscape one; slot % 2 is passed as choosePhoto's second
   * argument.
   */
  private void addPhotos(int from, int to) throws Exception {
    for (int slot = from; slot < to; slot++) {
      form().findViewById(SLOTS[slot]).performClick();
      Host.choosePhoto(main, slot % 2, slot == 1 ? 300 : 400, slot == 1 ? 500 : 300,
          slot == 1 ? Color.BLUE : Color.RED);
    }
  }

  @Test
  public void sixPhotosNameAndRegAreEmailedThenTheSuccessPageLeadsHome() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    openForm();
    addPhotos(0, 6);
    for (int image : IMAGES) {
      ImageView thumbnail = (ImageView) form().findViewById(image);
      assertEquals(View.VISIBLE, thumbnail.getVisibility());
      assertNotNull(thumbnail.getDrawable());
    }
    // Thumbnails keep each photo's shape: the landscape engine photo shows wider than the
    // portrait interior one.
    assertTrue(((ImageView) form().findViewById(R.id.engineImage)).getDrawable().getIntrinsicWidth()
        > ((ImageView) form().findViewById(R.id.interlorImage)).getDrawable().getIntrinsicWidth());
    // Once every slot is filled, tapping a filled slot again asks before it replaces the photo.
    form().findViewById(R.id.engineButton).performClick();
    assertDialog("Do you want to replace the existing image?");

    ((EditText) form().findViewById(R.id.nameEditText)).setText("Ann Driver");
    ((EditText) form().findViewById(R.id.regEditText)).setText("AB12 CDE");
    form().findViewById(R.id.submit).performClick();

    // The form starts a chooser, and the email is its EXTRA_INTENT: it sends six non-empty photo
    // files and a body that holds the name and reg.
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
    ArrayList<Uri> photos = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(6, photos.size());
    for (Uri photo : photos) {
      assertTrue(new File(photo.getPath()).length() > 0);
    }
    String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    assertTrue(body.contains("Ann Driver") && body.contains("AB12 CDE"));

    // After the user leaves for the email app and comes back, the success page shows, and its done
    // button leads back to the home screen.
    Host.leave();
    Host.comeBack();
    View success = Host.screen(home, "Success Meesage").findViewById(R.id.done);
    assertTrue(success.isShown());
    success.performClick();
    assertTrue(Host.screen(home, "HomeView").getWindow().getDecorView().isShown());
  }

  private static void assertDialog(String message) {
    assertEquals(message, Host.dialogMessage());
  }

  @Test
  public void theFormNeedsExternalStorageThenChecksPhotosNameAndRegInTurn() throws Exception {
    openForm();
    // Without mounted external storage the form refuses to open, so no screen is found under its
    // id.
    assertDialog("This feature requires an SD card to be present. Please try again when you have one installed in your device.");
    assertNull(form());

    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    openForm();
    addPhotos(0, 5);
    ((EditText) form().findViewById(R.id.nameEditText)).setText(" A ");
    // Photos are checked first: five photos fail even with a name typed in.
    form().findViewById(R.id.submit).performClick();
    assertDialog("All x6 photos are required.");
    addPhotos(5, 6);
    // A name of " A " still fails the name check, while the longer name typed below passes it.
    form().findViewById(R.id.submit).performClick();
    assertDialog("Please provide your name.");
    ((EditText) form().findViewById(R.id.nameEditText)).setText("Ann");
    form().findViewById(R.id.submit).performClick();
    assertDialog("Please provide your vehicle reg.");
    // A folder where a photo's file goes: the photos can't be saved, so nothing is sent.
    new File(Environment.getExternalStorageDirectory(), "exampleinsurer/engine.jpg").mkdirs();
    ((EditText) form().findViewById(R.id.regEditText)).setText("AB12 CDE");
    form().findViewById(R.id.submit).performClick();
    assertDialog("Your photos could not be saved. Please check your SD card and try again.");
    // The failure stops the send, so the next started activity is not a chooser.
    assertNotEquals(Intent.ACTION_CHOOSER,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
  }
}
