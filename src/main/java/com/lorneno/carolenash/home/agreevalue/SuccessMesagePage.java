/*
 * Confirmation screen shown after an agreed-value submission, with two buttons that navigate
 * within HomeScreenActivityGroup. Back returns one step and done returns to the group's root. The
 * hardware back key acts like the back button, but without the System.gc call.
 */
package com.lorneno.carolenash.home.agreevalue;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

public class SuccessMesagePage extends Activity implements View.OnClickListener {
	
	private Button back, done;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_send_agreed_form);
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(this);
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"helvlightcond.otf");
		Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(),
				"helvboldcond.otf");
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setTypeface(myBoldTypeface);
		
		TextView note = (TextView) findViewById(R.id.note1);
		note.setTypeface(myTypeface);
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the fields set in onCreate; any other view is
		// ignored.
		if (view == back) {
			System.gc();
			HomeScreenActivityGroup.getInstance().back();
		} else if (view == done) {
			System.gc();
			HomeScreenActivityGroup.getInstance().backToRoot();
		}
	}

	@Override
	public void onBackPressed() {
		HomeScreenActivityGroup.getInstance().back();
	}
}
