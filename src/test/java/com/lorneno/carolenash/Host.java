package com.lorneno.carolenash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorneno.carolenash.home.youtube.VideoList;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import youtube.FeedServer;

/** Starts the app as a user does and reaches its screens; the feed stand-in serves Videos. */
public final class Host {

  private static HttpServer feed;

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
    return (MainScreen) Robolectric.buildActivity(launcher, launch).setup().get();
  }

  /** The screen that a group runs under id (its title). */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T screen(ActivityGroup group, String id) {
    return (T) group.getLocalActivityManager().getActivity(id);
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
