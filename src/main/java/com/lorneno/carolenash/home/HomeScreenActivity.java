/*
 * Runs the home tab's main screen: a header carousel that cycles three images with a sliding
 * animation, and six buttons that open feature screens. Clicks push new activities through the
 * static HomeScreenActivityGroup instance, which hosts this activity, so navigation and back
 * handling go through that group and not the normal activity stack. A Handler drives the carousel:
 * onStart schedules nextImg, which moves imgPos forward and reposts itself every TIME_DELAY ms,
 * and onStop removes it. Features that need storage check the external storage state first.
 * Features that need the network ask MainApplication.
 */
package com.lorneno.carolenash.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.guielement.EmbeddedBrowser;
import com.lorneno.carolenash.home.agreevalue.AgreedValue;
import com.lorneno.carolenash.home.help.HelpAccident;
import com.lorneno.carolenash.home.rescue.RescueMe;
import com.lorneno.carolenash.home.youtube.VideoList;

public class HomeScreenActivity extends Activity implements View.OnClickListener {
	/**
	 * This array is static, so all instances share it, and onCreate refills all three slots every
	 * time. The runnable wraps on the array's length, so adding an image means growing this array
	 * and loading the new image in onCreate.
	 */
	private static Drawable[] scrollerImageArr = new Drawable[3];
	/**
	 * Index into scrollerImageArr of the image last set on the switcher; onCreate and onStart
	 * reset it to 0.
	 */
	private int imgPos;

	private Handler mHandler = new Handler();
	/**
	 * Milliseconds between image changes, also used as the delay before the first change after
	 * onStart.
	 */
	private final int TIME_DELAY = 6000;

	private ImageSwitcher carImgSwitcher;

	private ImageButton agreed;
	private ImageButton breakingNew;
	private ImageButton video;
	private ImageButton help_in_accident;
	private ImageButton rescue_me;
	private ImageButton competitions;

	// Cycles the header images and reschedules itself
	private Runnable nextImg = new Runnable() {

		@Override
		public void run() {
			// Example: from imgPos 2 the increment gives 3, which equals the length 3, so it wraps
			// to 0 and the first image shows again.
			imgPos++;
			if (imgPos >= scrollerImageArr.length) {
				imgPos = 0;
			}
			carImgSwitcher.setImageDrawable(scrollerImageArr[imgPos]);
			// Reposting this same Runnable keeps the loop going; removeCallbacks(nextImg) in
			// onStart and onStop is what cancels it.
			mHandler.postDelayed(this, TIME_DELAY);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_screen);

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"helvlightcond.otf");
		TextView disclaimerText = (TextView) this.findViewById(R.id.disclaimTxt);
		disclaimerText.setTypeface(myTypeface);

		// The animations are set before any image is shown, so each later setImageDrawable slides
		// the new image in from the right and the old one out to the left.
		carImgSwitcher = (ImageSwitcher) this
				.findViewById(R.id.carImageSwitcher);
		carImgSwitcher.setInAnimation(inFromRightAnimation());
		carImgSwitcher.setOutAnimation(outToLeftAnimation());

		scrollerImageArr[0] = this.getResources().getDrawable(
				R.drawable.homeimg1);
		scrollerImageArr[1] = this.getResources().getDrawable(
				R.drawable.homeimg2);
		scrollerImageArr[2] = this.getResources().getDrawable(
				R.drawable.homeimg3);

		imgPos = 0;
		// The factory has to be set before setImageDrawable, because the switcher needs its child
		// ImageViews to display anything.
		carImgSwitcher.setFactory(new MyImageSwitcherFactory());
		carImgSwitcher.setImageDrawable(scrollerImageArr[imgPos]);

		agreed = (ImageButton) findViewById(R.id.agreed);
		agreed.setOnClickListener(this);

		breakingNew = (ImageButton) findViewById(R.id.breakingNew);
		breakingNew.setOnClickListener(this);

		video = (ImageButton) findViewById(R.id.videos);
		video.setOnClickListener(this);

		help_in_accident = (ImageButton) findViewById(R.id.help);
		help_in_accident.setOnClickListener(this);

		rescue_me = (ImageButton) findViewById(R.id.rescure);
		rescue_me.setOnClickListener(this);

		competitions = (ImageButton) findViewById(R.id.competition);
		competitions.setOnClickListener(this);
		
	}

	@Override
	public void onStart() {
		super.onStart();

		// Because the index resets while the switcher keeps its current image, the next tick
		// always shows the second image.
		imgPos = 0;

		// Removing first leaves at most one pending callback even if onStart runs twice without
		// onStop, so the carousel never speeds up.
		mHandler.removeCallbacks(nextImg);
		mHandler.postDelayed(nextImg, TIME_DELAY);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The carousel stops while the screen is hidden; onStart starts it again.
		mHandler.removeCallbacks(nextImg);
	}

	private class MyImageSwitcherFactory implements ViewSwitcher.ViewFactory {

		@Override
		public View makeView() {
			// Builds each child view the switcher alternates between; FIT_XY stretches the image
			// to fill the view.
			ImageView imageView = new ImageView(HomeScreenActivity.this);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(true);
			return imageView;
		}
	}

	protected Animation inFromRightAnimation() {

		// Starts one parent width to the right (+1.0) and ends in place (0.0), with no vertical
		// movement, over 300 ms while speeding up.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;

	}

	protected Animation outToLeftAnimation() {

		// The mirror of inFromRightAnimation: it moves from its place to one parent width to the
		// left.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	@Override
	public void onClick(View v) {
		MainApplication app = (MainApplication) this.getApplication();

		// Buttons are told apart by reference equality with the fields set in onCreate.
		if (v == agreed) {
			// The screen opens only when external storage is mounted; otherwise the main screen
			// shows an error dialog and nothing is pushed.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				Intent i = new Intent(HomeScreenActivity.this,
						AgreedValue.class);
				HomeScreenActivityGroup.getInstance().pushActivity(i,
						"Agreed Value");

			} else {
				MainScreen
						.getInstance()
						.displayErrorDialogWithMessage(
								"SD Card Required",
								"This feature requires an SD card to be present. Please try again when you have one installed in your device.");
			}
		} else if (v == breakingNew) {
			// The browser screen is pushed even when offline, and the network dialog is only an
			// extra notice shown after the push.
			Intent i = new Intent(HomeScreenActivity.this, EmbeddedBrowser.class);
			i.putExtra("url", "http://portal.example/ezine.aspx");
			HomeScreenActivityGroup.getInstance().pushActivity(i, "Ezine");
			if(!app.isNetworkAvailable()){
				MainScreen.getInstance().showNetworkRequireDialog();
			}
		} else if (v == video) {
			// Unlike the browser branches, this one pushes the video list only when the network is
			// available.
			if (app.isNetworkAvailable() == true) {
				Intent i = new Intent(HomeScreenActivity.this, VideoList.class);
				HomeScreenActivityGroup.getInstance().pushActivity(i, "Youtube");
			} else {

				MainScreen.getInstance().showNetworkRequireDialog();
			}
		} else if (v == help_in_accident) {

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {

				Intent i = new Intent(HomeScreenActivity.this, HelpAccident.class);
				HomeScreenActivityGroup.getInstance().pushActivity(i,
						"Help in Accident");

			} else {
				MainScreen
						.getInstance()
						.displayErrorDialogWithMessage(
								"SD Card Required",
								"This feature requires an SD card to be present. Please try again when you have one installed in your device.");
			}

		} else if (v == rescue_me) {

			// Pushed with no storage or network check.
			Intent i = new Intent(HomeScreenActivity.this, RescueMe.class);
			HomeScreenActivityGroup.getInstance().pushActivity(i, "Rescue Me");

		} else if (v == competitions) {
			Intent i = new Intent(HomeScreenActivity.this, EmbeddedBrowser.class);
			i.putExtra("url", "http://portal.example/appcompetition.aspx");
			HomeScreenActivityGroup.getInstance().pushActivity(i, "Competition");
			if(!app.isNetworkAvailable()){
				MainScreen.getInstance().showNetworkRequireDialog();
			}

		}

	}

	@Override
	public void onBackPressed() {

		// Back goes to the hosting group, which pops its own view history instead of finishing
		// this activity.
		HomeScreenActivityGroup.getInstance().back();
	}

}
