/*
 * Shows the confirmation after a claim is sent. Back returns one step through
 * HomeScreenActivityGroup and Done returns to its root; the hardware back key acts like Back.
 */
package com.lorneno.carolenash.home.help;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

public class SuccessClaimMesagePage extends Activity implements View.OnClickListener {

	private Button back, done;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_send_claim);
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(this);
		
		// The heading uses the bold typeface and the note uses the light one, both loaded from app
		// assets.
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
				"helvlightcond.otf");
		Typeface myBoldTypeface = Typeface.createFromAsset(this.getAssets(),
				"helvboldcond.otf");

		TextView mess1 = (TextView) findViewById(R.id.textView1);
		mess1.setTypeface(myBoldTypeface);
		TextView note1 = (TextView) findViewById(R.id.note1);
		note1.setTypeface(myTypeface);

	}

	@Override
	public void onClick(View v) {
		if(v == back) {
			HomeScreenActivityGroup.getInstance().back();
		}
		else if(v == done) {
			// Done skips every step in between and returns straight to the first screen of the
			// home group.
			HomeScreenActivityGroup.getInstance().backToRoot();
		}
		
	}
	
	

	@Override
	public void onBackPressed() {
		HomeScreenActivityGroup.getInstance().back();
	}
}
