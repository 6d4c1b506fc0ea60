/*
 * Robolectric tests of the accident help form, opened from the home screen with external storage
 * mounted. They cover a full claim with date and time pickers, photos and a call, emailed through
 * a chooser and followed by the success page. They also cover adding, editing and removing other
 * people, the order in which submit checks its fields, and the rules and warnings of the
 * add-person screen.
 */
package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.home.help.AddPersonInvolvedScreen;
import com.lorneno.carolenash.home.help.HelpAccident;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpAccidentTest {

  /**
   * These must match the screens' text exactly, spelling and double spaces included.
   */
  private static final String MISSING = "Name, postcode, vehicle registration, telephone, email, location and date of accident must be filled in.  Please enter these details before tapping 'submit'.";
  private static final String PERSON_MISSING = "Type, name, and 1 method of contact (telephone or address1 and postcode) must be filled in.  Please enther these details before tapping 'save'";

  private final Application app = RuntimeEnvironment.getApplication();
  private MainScreen main;
  private HomeScreenActivityGroup home;
  private HelpAccident form;

  @Before
  public void openForm() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    main = Host.start();
    home = HomeScreenActivityGroup.getInstance();
    Host.click(Host.screen(home, "HomeView"), R.id.help);
    form = Host.screen(home, "Help in Accident");
  }

  /** The user comes back from the email app, so no claim is left sending when the app next starts. */
  @After
  public void comeBack() {
    Host.leave();
    Host.comeBack();
  }

  /**
   * Returns the email wrapped in the started chooser, or null when submit started no chooser,
   * which means a check stopped it.
   */
  private Intent submit() {
    Host.click(form, R.id.submit);
    Intent chooser = shadowOf(app).getNextStartedActivity();
    return chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction())
        ? (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT) : null;
  }

  /**
   * Fills every field that submit checks, time included, with values that pass.
   */
  private void fillRequired() {
    Host.type(form, R.id.nameText, "Ann Driver");
    Host.type(form, R.id.postcodeText, "EX1 1AA");
    Host.type(form, R.id.regText, "AB12 CDE");
    Host.type(form, R.id.telephoneText, "01632 960 100");
    Host.type(form, R.id.emailText, "ann@example.com");
    Host.type(form, R.id.dateText, "5/12/2026");
    Host.type(form, R.id.timeText, "14:30");
    Host.type(form, R.id.locationText, "High Street");
  }

  /** Adds or edits a person on the add-person screen opened under id. */
  private void savePerson(String id, int type, String name, String phone) {
    // New people open under "Add person" and edited ones under "Add Person". A type of -1 keeps
    // the current type. Type 0 is a driver, which shows the driver details, and answering NO to
    // the keeper question shows the keeper's name field.
    AddPersonInvolvedScreen person = Host.screen(home, id);
    assertTrue(person.getWindow().getDecorView().isShown());
    if (type >= 0) {
      Host.click(person, R.id.typeText);
      // A type choice only takes effect once OK is pressed.
      shadowOf(Host.dialog()).clickOnItem(type);
      Host.press(Host.dialog(), DialogInterface.BUTTON_POSITIVE);
    }
    Host.type(person, R.id.nameText, name);
    Host.type(person, R.id.phoneText, phone);
    if (type == 0) {
      assertEquals(View.VISIBLE, person.findViewById(R.id.driverDetailLayout).getVisibility());
      Host.type(person, R.id.insuredText, "Other Insurer");
      Host.type(person, R.id.regText, "XY34 ZZZ");
      Host.click(person, R.id.NO);
      assertEquals(View.VISIBLE, person.findViewById(R.id.nameOfRegLayout).getVisibility());
      Host.type(person, R.id.nameOfRegKeepText, "Kim Keeper");
    }
    Host.click(person, R.id.saveit);
  }

  private View row(int index) {
    return ((LinearLayout) form.findViewById(R.id.involvedPersonList)).getChildAt(index);
  }

  /** A person row's "name,telephone", or null for the no-one row. */
  private String rowText(int index) {
    TextView name = (TextView) row(index).findViewById(R.id.name);
    return name == null ? null : name.getText().toString();
  }

  private void clickRow(int index, int button) {
    row(index).findViewById(button).performClick();
    Host.idle();
  }

  @Test
  public void aFilledFormWithPhotosIsEmailedThenTheClaimSuccessPage() throws Exception {
    Host.type(form, R.id.nameText, "Ann Driver");
    Host.type(form, R.id.postcodeText, "EX1 1AA");
    Host.type(form, R.id.regText, "AB12 CDE");
    Host.type(form, R.id.telephoneText, "01632 960 100");
    Host.type(form, R.id.emailText, "ann@example.com");
    Host.click(form, R.id.dateText);
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // updateDate takes a zero-based month, so 2026, 11, 5 shows as 5/12/2026.
    date.updateDate(2026, 11, 5);
    Host.press(date, DialogInterface.BUTTON_POSITIVE);
    Host.click(form, R.id.dateText);
    date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    date.updateDate(2025, 0, 1);
    // Cancel leaves the date unchanged, and OK on a picker opened again keeps it, so the picker
    // reopens at the stored date.
    Host.press(date, DialogInterface.BUTTON_NEGATIVE);
    Host.click(form, R.id.dateText);
    Host.press((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    assertEquals("5/12/2026", ((TextView) form.findViewById(R.id.dateText)).getText().toString());
    Host.click(form, R.id.timeText);
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // 9:05 is kept and the 10:10 picked next is cancelled; the body later shows 5/12/2026 9:05,
    // with the minute padded and the hour not.
    time.updateTime(9, 5);
    Host.press(time, DialogInterface.BUTTON_POSITIVE);
    Host.click(form, R.id.timeText);
    time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(10, 10);
    Host.press(time, DialogInterface.BUTTON_NEGATIVE);
    Host.click(form, R.id.timeText);
    Host.press((TimePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    Host.type(form, R.id.locationText, "High Street");
    // YES on the injured control appears in the body as "Injured?: YES".
    Host.click(form, R.id.yes);
    // Only slots 1 and 4 get photos, and they are attached in slot order as image1.jpg and
    // image4.jpg.
    Host.click(form, R.id.imageButton1);
    Host.choosePhoto(main, 0, 400, 300, Color.RED);
    Host.click(form, R.id.imageButton4);
    Host.choosePhoto(main, 1, 300, 400, Color.BLUE);
    assertEquals(View.VISIBLE, form.findViewById(R.id.image4).getVisibility());

    Host.click(form, R.id.call);
    assertEquals(Uri.parse("tel:01614960000"), shadowOf(app).getNextStartedActivity().getData());

    Intent email = submit();
    ArrayList<Uri> photos = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals("image1.jpg", photos.get(0).getLastPathSegment());
    assertEquals("image4.jpg", photos.get(1).getLastPathSegment());
    String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    for (String field : new String[] {"Ann Driver", "EX1 1AA", "AB12 CDE", "01632 960 100",
        "ann@example.com", "5/12/2026 9:05", "High Street", "Injured?: YES"}) {
      assertTrue(field, body.contains(field));
    }

    Host.leave();
    Host.comeBack();
    // The success page's back button returns to the form itself.
    Host.click(Host.screen(home, "Success Message"), R.id.back);
    assertTrue(form.getWindow().getDecorView().isShown());
  }

  @Test
  public void peopleAreAddedEditedAndRemovedBeforeTheyAreEmailed() {
    // An empty list shows a single text row instead of person rows.
    assertEquals("No one else added", ((TextView) row(0)).getText().toString());
    Host.click(form, R.id.addPerson);
    // Saving a driver brings up a warning to call 999 if a driver leaves without sharing details.
    savePerson("Add person", 0, "Dan Driver", "0111");
    assertEquals("Call 999 if another driver leaves the scene without sharing details", Host.dialogMessage());
    Host.click(form, R.id.addPerson);
    savePerson("Add person", 2, "Wendy Witness", "0222");
    assertEquals("Dan Driver,0111", rowText(0));

    // Editing row 1 keeps its type and changes only that row; removing row 0 moves the rest up.
    clickRow(1, R.id.edit);
    savePerson("Add Person", -1, "Wendy Watcher", "0333");
    assertEquals("Dan Driver,0111", rowText(0));
    assertEquals("Wendy Watcher,0333", rowText(1));

    clickRow(0, R.id.remove);
    assertEquals("Wendy Watcher,0333", rowText(0));
    fillRequired();
    // Only the people still listed are emailed, each with its type.
    String body = submit().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    assertTrue(body.contains("Type: Witness") && body.contains("Wendy Watcher"));
    assertFalse(body.contains("Dan Driver"));
  }

  @Test
  public void submitStopsAtTheFirstMissingFieldAndChecksTheEmailBeforeTheTelephone() {
    fillRequired();
    // A postcode of spaces counts as missing. With the telephone empty and the email malformed,
    // the email message comes first; once the email is valid, the empty telephone gives the
    // general message.
    Host.type(form, R.id.postcodeText, "  ");
    assertNull(submit());
    assertEquals(MISSING, Host.dialogMessage());
    Host.type(form, R.id.postcodeText, "EX1 1AA");
    Host.type(form, R.id.telephoneText, "");
    Host.type(form, R.id.emailText, "ann@example");
    assertNull(submit());
    assertEquals("Please input valid email address before tapping 'Submit'.", Host.dialogMessage());
    Host.type(form, R.id.emailText, "ann@example.com");
    assertNull(submit());
    assertEquals(MISSING, Host.dialogMessage());
    Host.type(form, R.id.telephoneText, "0111");
    // An empty time also counts as missing, while the typed 9:05 lets submit through.
    Host.type(form, R.id.timeText, "");
    assertNull(submit());
    assertEquals(MISSING, Host.dialogMessage());
    Host.type(form, R.id.timeText, "9:05");
    assertNotNull(submit());
  }

  @Test
  public void aPersonNeedsTypeNameAndTelephoneAndADriverWithoutDetailsIsWarnedOf() {
    Host.click(form, R.id.addPerson);
    AddPersonInvolvedScreen person = Host.screen(home, "Add person");
    // Saving needs a type, a non-blank name and a telephone: an empty form, a blank name and an
    // empty telephone each fail with the same message.
    Host.click(person, R.id.saveit);
    assertEquals(PERSON_MISSING, Host.dialogMessage());
    Host.click(person, R.id.typeText);
    shadowOf(Host.dialog()).clickOnItem(1);
    Host.press(Host.dialog(), DialogInterface.BUTTON_POSITIVE);
    Host.type(person, R.id.nameText, "  ");
    Host.type(person, R.id.phoneText, "0111");
    Host.click(person, R.id.saveit);
    assertEquals(PERSON_MISSING, Host.dialogMessage());
    Host.type(person, R.id.nameText, "Pat");
    Host.type(person, R.id.phoneText, "");
    Host.click(person, R.id.saveit);
    assertEquals(PERSON_MISSING, Host.dialogMessage());
    // Discard closes the screen and leaves only the no-one row.
    Host.click(person, R.id.discard);
    assertNull(Host.screen(home, "Add person"));
    assertEquals(1, ((LinearLayout) form.findViewById(R.id.involvedPersonList)).getChildCount());
    assertNull(rowText(0));

    Host.click(form, R.id.addPerson);
    person = Host.screen(home, "Add person");
    Host.click(person, R.id.typeText);
    shadowOf(Host.dialog()).clickOnItem(1);
    // Cancelling the type dialog after picking an item leaves the type empty.
    Host.dialog().cancel();
    Host.idle();
    assertEquals("", ((TextView) person.findViewById(R.id.typeText)).getText().toString());
    Host.click(person, R.id.typeText);
    shadowOf(Host.dialog()).clickOnItem(0);
    Host.press(Host.dialog(), DialogInterface.BUTTON_POSITIVE);
    Host.type(person, R.id.nameText, "Dan");
    Host.type(person, R.id.phoneText, "0111");
    Host.type(person, R.id.regText, "XY34 ZZZ");
    // A driver with a reg, YES for keeper and the insurer left empty gets the "No Details?"
    // warning but is still saved.
    Host.click(person, R.id.YES);
    Host.click(person, R.id.saveit);
    assertEquals("No Details?", shadowOf(Host.dialog()).getTitle());
    assertEquals("Dan,0111", rowText(0));

    // Editing the person and saving without changes keeps the keeper answer, which the body shows
    // as "Registerd keeper?: YES".
    clickRow(0, R.id.edit);
    Host.click(Host.screen(home, "Add Person"), R.id.saveit);
    fillRequired();
    assertTrue(submit().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Registerd keeper?: YES"));

    // A driver made a passenger opens again as a passenger.
    clickRow(0, R.id.edit);
    savePerson("Add Person", 1, "Dan", "0111");
    clickRow(0, R.id.edit);
    person = Host.screen(home, "Add Person");
    assertEquals("Passenger", ((TextView) person.findViewById(R.id.typeText)).getText().toString());
    assertEquals(View.GONE, person.findViewById(R.id.driverDetailLayout).getVisibility());
  }
}
