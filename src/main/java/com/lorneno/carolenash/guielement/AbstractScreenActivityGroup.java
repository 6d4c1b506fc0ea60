/*
 * Base for the app's tab groups: it hosts child activities inside a ViewFlipper and keeps a stack
 * of their windows. onCreate creates the two history lists, sets the layout and finds the flipper
 * before calling the subclass's initFirstChildView. replaceView pushes a window and slides it in
 * from the right. back either pops the top one, sliding it out to the right and destroying its
 * activity, or, with one entry left, tears the group down and finishes it.
 */
package com.lorneno.carolenash.guielement;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;

import java.util.ArrayList;

public abstract class AbstractScreenActivityGroup extends ActivityGroup {
	
	/**
	 * Duration in milliseconds for all four slide animations.
	 */
	protected static int ANIMATION_DUR = 300;
	protected ViewFlipper viewFlipper;
	protected ListView listView;
	/**
	 * history and historyTitle are parallel stacks: replaceView pushes to both and back pops both,
	 * so index i in each refers to the same screen.
	 */
	protected ArrayList<View> history;
	protected ArrayList<String> historyTitle;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		history = new ArrayList<View>();
		historyTitle = new ArrayList<String>();		
		
		// The layout must be set and the flipper found before initFirstChildView runs, because
		// replaceView adds to viewFlipper.
		setContentView(R.layout.abstractgroup_layout);
		
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewSwitcher1);
		// Called before a subclass's own onCreate code after super.onCreate has run.
		initFirstChildView();		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Push an Activity's content view into the group.
	 */
	public abstract void pushActivity(Intent i,String activeTitle) ;

	public abstract void initFirstChildView();

	protected void replaceView(View v,String activeTitle) {
		
		history.add(v);
		historyTitle.add(activeTitle);
		viewFlipper.setInAnimation(inFromRightAnimation());
		viewFlipper.setOutAnimation(outToLeftAnimation());
		viewFlipper.addView(v);
		// The first view is shown as the flipper's initial child. Only later pushes call showNext,
		// which moves one step forward to the view just added at the end.
		if(history.size()>1) viewFlipper.showNext();
		
	}

	public void back() {
		System.gc();
		// With two or more entries the top screen is popped; with one, the group itself closes.
		if(history.size() > 1) {
			View current = history.remove(history.size()-1);
			String currentTitle=historyTitle.remove(historyTitle.size()-1);
			// The popped title is passed to the local activity manager as the id of the activity
			// to destroy.
			getLocalActivityManager().destroyActivity(currentTitle, true);
			
			
			viewFlipper.setInAnimation(inFromLeftAnimation());
			viewFlipper.setOutAnimation(outToRightAnimation());
			// showPrevious runs before removeView, so the flipper animates to the screen below
			// while the popped view is still present, and then drops it.
			viewFlipper.showPrevious();
			viewFlipper.removeView(current);
		}
		else{
			// Last screen: local activity state is saved, every child is removed, MainScreen's
			// dialogs are closed, and the group finishes.
			getLocalActivityManager().saveInstanceState();
			
				getLocalActivityManager().removeAllActivities();
			MainScreen.getInstance().closeAllDialogs();
			this.finish();
		
		}
	}
	
	
	/**
	 * Start and end values are fractions of the parent's width, so +1.0 to 0.0 slides the view in
	 * across one full parent width.
	 */
	protected Animation inFromRightAnimation() {
		   
	       // X moves from one parent width to the right to 0 while Y stays fixed.
	       Animation inFromRight = new TranslateAnimation(
	       Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	       );
	       inFromRight.setDuration(ANIMATION_DUR);
	       inFromRight.setInterpolator(new AccelerateInterpolator());
	       return inFromRight;
	   }
	
	/**
	 * Moves the outgoing view from 0 to -1.0 parent widths, off the left edge, paired with
	 * inFromRightAnimation on forward pushes.
	 */
	protected Animation outToLeftAnimation() {
		 Animation outtoLeft = new TranslateAnimation(
	       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
	       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	       );	       
	       outtoLeft.setDuration(ANIMATION_DUR);
	       outtoLeft.setInterpolator(new AccelerateInterpolator());
	       return outtoLeft;
	
	}
	
	/**
	 * Paired with outToRightAnimation in back: the previous view returns from -1.0 parent widths
	 * to 0.
	 */
	protected Animation inFromLeftAnimation() {
		   
       Animation inFromLeft = new TranslateAnimation(
       Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
       );
       inFromLeft.setDuration(ANIMATION_DUR);
       inFromLeft.setInterpolator(new AccelerateInterpolator());
       return inFromLeft;
       
	}
   protected Animation outToRightAnimation() {
	 Animation outtoRight = new TranslateAnimation(
       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
       Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
       );	       
       outtoRight.setDuration(ANIMATION_DUR);
       outtoRight.setInterpolator(new AccelerateInterpolator());
       return outtoRight;
}



}
