package com.lorneno.carolenash;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Application object: network state and the email, call and raw text helpers the screens share.
 */
public class MainApplication extends Application {

	/**
	 * Kept so that the static readTxt can reach the resources.
	 */
	private static MainApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens an email draft to address with subject, as EmbeddedBrowser does for mailto: links.
	 */
	public static void sendPlainEmail(Context context, String address, String subject) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(email);
	}

	/**
	 * Dials number through a tel: URI, as EmbeddedBrowser does for tel: links.
	 */
	public static void makeCall(String number, Context context) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
	}

	/**
	 * Returns the text of a raw resource (what could be read of it, if reading fails).
	 */
	public static String readTxt(int rawResId) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			InputStream in = instance.getResources().openRawResource(rawResId);
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				text.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
