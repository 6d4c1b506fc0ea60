/*
 * Hosts the home tab's screens inside one activity: each pushed Intent is started through the
 * LocalActivityManager, and its decor view goes to replaceView, with the history kept by
 * AbstractScreenActivityGroup. onCreate publishes the instance through a static field, which child
 * screens use to push screens and go back. The group also receives photo-pick and camera results
 * for AgreedValue and HelpAccident, decodes the image at reduced size and hands the bitmap back to
 * that screen. On resume it looks for a sending-email flag set by either screen, clears it, and
 * pushes the matching success page.
 */
package com.lorneno.carolenash.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorneno.carolenash.guielement.AbstractScreenActivityGroup;
import com.lorneno.carolenash.home.agreevalue.AgreedValue;
import com.lorneno.carolenash.home.agreevalue.SuccessMesagePage;
import com.lorneno.carolenash.home.help.HelpAccident;
import com.lorneno.carolenash.home.help.SuccessClaimMesagePage;

import java.io.InputStream;
import java.util.ArrayList;

public class HomeScreenActivityGroup extends AbstractScreenActivityGroup {

	/**
	 * Set in onCreate and returned by getInstance; it is null until a group is created and then
	 * points to the most recently created one.
	 */
	private static HomeScreenActivityGroup activeGroup = null;

	/**
	 * Selects the sampling rule in proccessImageForAgreeValue.
	 */
	private boolean isBigMem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activeGroup = this;
		
		System.out.println("Create Group");
		// Heap limit in MB; larger heaps allow bigger thumbnails
		double memory = Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0;
		
		// Example: a 64 MB heap gives 64.0 and enables the larger thumbnails, while exactly 32 MB
		// does not.
		if (memory > 32) {
			isBigMem = true;
		}
	}

	public static HomeScreenActivityGroup getInstance() {
		return activeGroup;
	}

	@Override
	public void initFirstChildView() {
		Intent i = new Intent(HomeScreenActivityGroup.this, HomeScreenActivity.class);
		View view = this.getLocalActivityManager().startActivity("HomeView",
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		replaceView(view, "HomeView");
	}

	@Override
	public void pushActivity(Intent i, String title) {

		// The title doubles as the activity id in the local activity manager, and
		// FLAG_ACTIVITY_CLEAR_TOP is added to the caller's own intent.
		View view = getLocalActivityManager().startActivity(title,
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		replaceView(view, title);
	}

	@Override
	public void onBackPressed() {

		activeGroup.back();
	}

	public void backToRoot() {

		// The history lists and viewFlipper come from the base class; clearing them before
		// replaceView makes the home view the only entry.
		historyTitle = new ArrayList<String>();
		history = new ArrayList<View>();
		viewFlipper.removeAllViews();
		Intent i = new Intent(HomeScreenActivityGroup.this, HomeScreenActivity.class);
		View view = getLocalActivityManager().startActivity("HomeView",
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).getDecorView();
		replaceView(view, "HomeView");

	}

	
	public void proccessImageForAgreeValue(int requestCode , Intent data){
		try {

			Uri uri = null;

			// A gallery pick takes the URI from the result intent. A capture uses the URI AgreedValue
			// stored, which stays null if no instance exists.
			if (requestCode == AgreedValue.SELECT_PHOTO) {

				uri = data.getData();
			} else {

				if (AgreedValue.getInstance() != null) {

					uri = AgreedValue.getInstance().getCameraUri();
				}

			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;

			// The first pass reads only the dimensions (inJustDecodeBounds), so no pixels are
			// allocated. The stream is opened again for the real decode because this one has been
			// read.
			InputStream bounds = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(bounds, null, opt);
			bounds.close();
			int height = opt.outHeight;
			int width = opt.outWidth;
			int inSampleSize = 1;

			if (isBigMem) {

				int biger_edge = (height > width) ? height : width;
				// Example: a 3264x2448 photo gives 3264 / 320 = 10; BitmapFactory may round this
				// down to a power of two.
				inSampleSize = biger_edge / 320;
			} else {

				// Double the sample size until either edge would drop below 70 px
				while (true) {
					// Example: 640x480 starts at 1; 320 and 240 are both at least 70, so it
					// becomes 2; 160 and 120 give 4; then 80 and 60 fail, so it stops at 4, about
					// 160x120.
					if ((width / inSampleSize / 2) < 70
							|| (height / inSampleSize / 2) < 70) {
						break;

					}
					inSampleSize *= 2;
				}
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = inSampleSize;
			InputStream image = getContentResolver().openInputStream(uri);
			Bitmap scaledbm = BitmapFactory.decodeStream(image, null, options);
			image.close();
			// Any exception from opening or decoding goes to the catch below, which only prints
			// it, so setThumnailImage is not called.
			AgreedValue.getInstance().setThumnailImage(scaledbm);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public void processForHelpAccident(int requestCode , Intent data){
		try {

			Uri uri = null;

			// Same scheme as above: a gallery pick reads the result intent, and a capture uses the
			// URI HelpAccident stored.
			if (requestCode == HelpAccident.SELECT_PHOTO) {

				uri = data.getData();
			} else {

				if (HelpAccident.getInstance() != null) {

					uri = HelpAccident.getInstance().getCameraUri();
				}

			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;

			InputStream bounds = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(bounds, null, opt);
			bounds.close();
			int height = opt.outHeight;
			int width = opt.outWidth;

			int biger_edge = (height > width) ? height : width;
			// This rule applies whatever the heap size; a longer edge under 320 px gives 0, which
			// BitmapFactory treats like 1 and decodes at full size.
			int inSampleSize = biger_edge / 320;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = inSampleSize;
			InputStream image = getContentResolver().openInputStream(uri);
			Bitmap scaledbm = BitmapFactory.decodeStream(image, null, options);
			image.close();
			HelpAccident.getInstance().setThumnailImage(scaledbm);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The request code picks the handler, and any result other than RESULT_OK, such as a
		// cancel, is ignored.
		if ((requestCode == AgreedValue.SELECT_CAMERA) || (requestCode == AgreedValue.SELECT_PHOTO)) {

			if (resultCode == Activity.RESULT_OK) {
				proccessImageForAgreeValue(requestCode, data);
				
			}

		} else if( (requestCode == HelpAccident.SELECT_CAMERA) || (requestCode == HelpAccident.SELECT_PHOTO) ){
			if (resultCode == Activity.RESULT_OK) {
				processForHelpAccident(requestCode, data);
				
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// At most one success page is pushed per resume, and AgreedValue is checked first.
		// Clearing the flag before pushing stops the page from being pushed again on the next
		// resume.
		if ((AgreedValue.getInstance() != null)
				&& (AgreedValue.getInstance().isSendingEmail())) {

			AgreedValue.getInstance().setSendingEmail(false);
			Intent i = new Intent(HomeScreenActivityGroup.this,
					SuccessMesagePage.class);
			HomeScreenActivityGroup.getInstance().pushActivity(i,
					"Success Meesage");
		} else if ( (HelpAccident.getInstance() != null) &&
			(HelpAccident.getInstance().isSendingEmail()) )
		{
			HelpAccident.getInstance().setisSendingEmail(false);
			Intent i = new Intent(HomeScreenActivityGroup.this,
					SuccessClaimMesagePage.class);
			HomeScreenActivityGroup.getInstance().pushActivity(i,
					"Success Message");
		}

	}

}
