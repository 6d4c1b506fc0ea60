/*
 * Shows the rescue screen with its fonts and dials the fixed rescue number when the call button is
 * tapped; Back is passed to the home group instead of finishing the screen.
 */
package com.lorneno.carolenash.home.rescue;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

/**
 * Rescue screen: a short note and a button that calls the rescue line.
 */
public class RescueMe extends Activity implements View.OnClickListener {

	/**
	 * Passed to makeCall, which strips the spaces, so the dial URI becomes tel:01632960004.
	 */
	private static final String RESCUE_NUM = "01632 960 004";

	private Button callButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rescue_me);

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"helvlightcond.otf");
		Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(),
				"helvboldcond.otf");
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setTypeface(myBoldTypeface);
		TextView note = (TextView) findViewById(R.id.note1);
		note.setTypeface(myTypeface);

		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == callButton) {
			MainApplication.makeCall(RESCUE_NUM, this);
		}
	}

	/**
	 * There is no super call, so the activity's default finish does not run; the home group's
	 * back() decides what Back does.
	 */
	@Override
	public void onBackPressed() {
		HomeScreenActivityGroup.getInstance().back();
	}
}
