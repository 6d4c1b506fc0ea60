/*
 * Fetches a playlist's XML feed on a background thread, pairs each video id with its title, and
 * fills the list on the UI thread, or shows an error dialog on the tab screen if the read fails.
 * The feed address is the preference value (or the built-in default) with the playlist id added as
 * a query. videoIds and the adapter's titles are filled in the same order, so a tapped row's
 * position indexes its id, and the tap opens the watch page through ACTION_VIEW.
 */
package com.lorneno.carolenash.home.youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.util.PlaylistId;
import com.lorneno.carolenash.util.VideoId;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the videos of the insurer's playlist, read from YouTube's public playlist feed; a tap
 * opens the video.
 */
public class VideoList extends Activity implements AdapterView.OnItemClickListener {

	private static final PlaylistId PLAYLIST = new PlaylistId("PL0000000000000000");

	/**
	 * The feed's address is a setting in the default SharedPreferences under this key.
	 */
	public static final String FEED_URL_KEY = "feed_url";
	private static final String FEED_URL = "https://www.youtube.com/feeds/videos.xml";

	private ListView videoList;
	/**
	 * Empty until a read succeeds, then replaced as a whole on the UI thread; it is never added to
	 * in place.
	 */
	private ArrayList<VideoId> videoIds = new ArrayList<VideoId>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		videoList = (ListView) findViewById(R.id.videoList);
		videoList.setOnItemClickListener(this);

		final String feed = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(FEED_URL_KEY, FEED_URL) + "?playlist_id=" + PLAYLIST.getId();
		// The feed is read off the main thread; the list is filled back on it.
		new Thread() {
			@Override
			public void run() {
				final ArrayList<VideoId> ids = new ArrayList<VideoId>();
				final ArrayList<String> titles = new ArrayList<String>();
				boolean read = readFeed(feed, ids, titles);
				runOnUiThread(new Runnable() {
					public void run() {
						// A failed read drops whatever ids and titles were gathered before the
						// error, and the list stays as it was.
						if (read) {
							videoIds = ids;
							videoList.setAdapter(new ArrayAdapter<String>(VideoList.this,
									R.layout.selectionitem, titles));
						} else {
							MainScreen.getInstance().displayErrorDialogWithMessage("Error",
									"The videos could not be loaded. Please try again later.");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Reads each entry's yt:videoId and the title that follows it (the parser reads names
	 * without their namespace prefix).
	 */
	private static boolean readFeed(String feed, ArrayList<VideoId> ids, ArrayList<String> titles) {
		try {
			InputStream in = new URL(feed).openStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			String id = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				// A title met while id is null, such as one before any videoId, is skipped. For
				// example, videoId A, title T, videoId B, title U gives ids [A, B] and titles [T,
				// U]; two videoIds in a row keep only the second.
				if (parser.getName().equals("videoId")) {
					id = parser.nextText();
				} else if (parser.getName().equals("title") && id != null) {
					ids.add(new VideoId(id));
					titles.add(parser.nextText());
					id = null;
				}
			}
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
				"http://www.youtube.com/watch?v=%s", videoIds.get(position).getId()))));
	}

	@Override
	public void onBackPressed() {
		HomeScreenActivityGroup.getInstance().back();
	}
}
