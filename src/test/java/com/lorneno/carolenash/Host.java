package com.lorneno.carolenash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.preference.PreferenceManager;

import com.lorneno.carolenash.home.youtube.VideoList;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import youtube.FeedServer;

/** Starts the app as a user does and reaches its screens; the feed stand-in serves Videos. */
public final class Host {

  private static HttpServer feed;
  private static ActivityController<? extends Activity> controller;
  private static int picks;

  public static MainScreen start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    if (feed == null) {
      feed = FeedServer.start(0, new File("stubs/youtube/playlists"));
    }
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString(VideoList.FEED_URL_KEY,
        "http://localhost:" + feed.getAddress().getPort() + "/feeds/videos.xml").commit();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    controller = Robolectric.buildActivity(launcher, launch).setup();
    return (MainScreen) controller.get();
  }

  /** The device loses its network connection. */
  public static void goOffline() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
  }

  /** The user leaves the app for another one, such as the email chooser. */
  public static void leave() {
    controller.pause().stop();
  }

  /** The user comes back to the app after leaving it. */
  public static void comeBack() {
    controller.restart().start().resume();
  }

  /**
   * Answers the photo source dialog with item (0 camera, 1 gallery) and returns a width x height
   * photo of one colour as the host does: to the group that asked, by its id in MainScreen.
   */
  public static void choosePhoto(MainScreen main, int item, int width, int height, int color)
      throws Exception {
    shadowOf(dialog()).clickOnItem(item);
    IntentForResult request = shadowOf((Activity) main).getNextStartedActivityForResult();
    Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    photo.eraseColor(color);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.PNG, 100, png);
    Intent result = null;
    if (item == 0) {
      Files.write(Paths.get(
          ((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png.toByteArray());
    } else {
      // The gallery answers with a media content: URI that it grants the app to read.
      Uri picked = Uri.parse("content://media/external/images/media/" + (++picks));
      shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked,
          () -> new ByteArrayInputStream(png.toByteArray()));
      result = new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    // As ActivityThread delivers it: to MainScreen, with the id of the embedded group that asked.
    ReflectionHelpers.callInstanceMethod(main, "dispatchActivityResult",
        ClassParameter.from(String.class, main.getTabHost().getCurrentTabTag()),
        ClassParameter.from(int.class, request.requestCode),
        ClassParameter.from(int.class, Activity.RESULT_OK),
        ClassParameter.from(Intent.class, result),
        ClassParameter.from(ComponentCaller.class, null),
        ClassParameter.from(String.class, "ACTIVITY_RESULT"));
  }

  /** The screen that a group runs under id (its title). */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T screen(ActivityGroup group, String id) {
    return (T) group.getLocalActivityManager().getActivity(id);
  }

  public static void click(Activity screen, int id) {
    screen.findViewById(id).performClick();
    idle();
  }

  public static void type(Activity screen, int id, String text) {
    ((TextView) screen.findViewById(id)).setText(text);
  }

  public static AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Taps a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of a dialog. */
  public static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle();
  }

  public static CharSequence dialogMessage() {
    return shadowOf(dialog()).getMessage();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
