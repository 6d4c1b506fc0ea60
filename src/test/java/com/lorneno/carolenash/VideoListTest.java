package com.lorneno.carolenash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.home.youtube.VideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private HomeScreenActivityGroup home;

  /**
   * Host.start writes the feed URL preference before launching, so the second test can read the
   * server's address back from it.
   */
  @Before
  public void start() throws Exception {
    Host.start();
    home = HomeScreenActivityGroup.getInstance();
  }

  /** Opens Videos and waits (5 s at most) until the feed was read. */
  private VideoList openVideos() throws InterruptedException {
    Host.click(Host.screen(home, "HomeView"), R.id.videos);
    VideoList videos = Host.screen(home, "Youtube");
    ListView list = (ListView) videos.findViewById(R.id.videoList);
    // Waits up to 100 rounds of 50 ms (5 s). It stops as soon as the list has an adapter (the feed
    // was read) or a dialog appeared (the read failed). The sleep gives the off-main-thread read
    // time to finish, and idle then runs whatever it posted to the main looper.
    for (int wait = 0; wait < 100 && list.getAdapter() == null && Host.dialog() == null; wait++) {
      Thread.sleep(50);
      Host.idle();
    }
    return videos;
  }

  @Test
  public void thePlaylistsVideosAreListedAndATapOpensOne() throws Exception {
    ListView list = (ListView) openVideos().findViewById(R.id.videoList);
    assertEquals(3, list.getAdapter().getCount());
    // Items are the entry titles, and index 1 is the second entry of the playlist.
    assertEquals("What to do after an accident", list.getAdapter().getItem(1));
    shadowOf(list).performItemClick(1);
    Intent video = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, video.getAction());
    // The feed's links are https while this is http, so the opened address is not the entry's link
    // as served.
    assertEquals(Uri.parse("http://www.youtube.com/watch?v=Vd0000000b2"), video.getData());
  }

  @Test
  public void anUnreadableFeedShowsAnErrorAndOfflineNothingOpens() throws Exception {
    String feed = PreferenceManager.getDefaultSharedPreferences(app).getString(VideoList.FEED_URL_KEY, null);
    // The server has no handler under /missing/, so the read fails.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(VideoList.FEED_URL_KEY, feed.replace("/feeds/", "/missing/")).commit();
    VideoList videos = openVideos();
    assertEquals("Error", shadowOf(Host.dialog()).getTitle());
    assertNull(((ListView) videos.findViewById(R.id.videoList)).getAdapter());

    // Returns to HomeView so Videos can be opened again, this time offline.
    videos.onBackPressed();
    Host.goOffline();
    Host.click(Host.screen(home, "HomeView"), R.id.videos);
    assertEquals("Network Required", shadowOf(Host.dialog()).getTitle());
    // Offline, the tap only shows the dialog and never starts the Youtube screen in the group.
    assertNull(Host.screen(home, "Youtube"));
  }
}
