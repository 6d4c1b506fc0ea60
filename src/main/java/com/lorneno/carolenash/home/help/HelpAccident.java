/*
 * Runs an accident-report form. onCreate binds the text fields, six photo slots, HTML notes and a
 * list of other people involved, and routes every tap through onClick. Date and time are chosen in
 * picker dialogs that stage the picker's value in scratch fields and commit it only on DONE.
 * Photos arrive through the public setThumnailImage, which files each bitmap under
 * currentSelectTag, the slot chosen earlier in onClick. On submit, checkAllData must pass before
 * the fields are copied into accidentData; submitForm then writes the photos to external storage
 * and hands an HTML body plus attachments to an email chooser.
 */
package com.lorneno.carolenash.home.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.home.help.data.AccidentData;
import com.lorneno.carolenash.home.help.data.DriverInvolved;
import com.lorneno.carolenash.home.help.data.PersonInvolved;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the buttons, the date and time fields and the photo slots. While
 * the activity is alive, other code reaches it through getInstance.
 */
public class HelpAccident extends Activity implements View.OnClickListener {
	/**
	 * Request codes for the gallery pick and the camera capture. Both requests are started on
	 * HomeScreenActivityGroup, so the results go there and not to this activity.
	 */
	public static final int SELECT_PHOTO = 400;
	public static final int SELECT_CAMERA = 500;
	
	/**
	 * Photo slot keys. They are set as tags on the six image buttons, they key accidentData's
	 * image table, and submitForm uses them to name attachments image1 to image6.
	 */
	public static final int IMAGE1_TAG = 1;
	public static final int IMAGE2_TAG = 2;
	public static final int IMAGE3_TAG = 3;
	public static final int IMAGE4_TAG = 4;
	public static final int IMAGE5_TAG = 5;
	public static final int IMAGE6_TAG = 6;
	/**
	 * Number dialled by the call button through MainApplication.makeCall.
	 */
	private static final String PHONE_NUM = "0161 496 0000";
	
	/**
	 * The same text is shown for every empty required field, so the user is never told which field
	 * is missing.
	 */
	private static final String MISSING_MESSAGE = "Name, postcode, vehicle registration, telephone, email, location and date of accident must be filled in.  Please enter these details before tapping 'submit'.";
	
	private EditText name;
	private EditText postcode;
	private EditText reg;
	private EditText phoneNumber;
	private EditText email;
	private EditText dateOfAccident;
	private EditText timeOfAccident;
	private EditText locationOfAccident;
	private EditText unusualCondition;
	private EditText policeRef;
	private RadioGroup hasInjuredChoose;
	private Button addButton;
	private Button callButton;
	private Button submitButton;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	
	private LinearLayout involvedList;
	
	private TextView noteView;
	
	/**
	 * Holds the photo bitmaps keyed by slot, the people involved, and the typed values; the typed
	 * values are copied in only when a submit passes validation.
	 */
	private AccidentData accidentData = new AccidentData();
	
	//Use for validate email
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
	        "\\@" +
	        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
	        "(" +
	        "\\." +
	        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
	        ")+"
	);
	/**
	 * Set in onCreate and cleared in onDestroy and onBackPressed, so getInstance returns null once
	 * the screen is gone.
	 */
	private static HelpAccident instance;
	/**
	 * Stays -1 until a photo slot is tapped. setThumnailImage stores under this key, so it must
	 * hold the right slot when an image arrives.
	 */
	private int currentSelectTag = -1;
	/**
	 * File URI the camera was told to write to; getCameraUri exposes it so the captured photo can
	 * be found after the camera returns.
	 */
	private Uri cameraURI = null;
	/**
	 * Last committed accident date. It starts at the current day, so the first picker opens on
	 * today.
	 */
	private Calendar accidentDateCalendar = Calendar.getInstance();
	/**
	 * Scratch calendar that the picker updates on every change. It is copied into
	 * accidentDateCalendar only when DONE is pressed.
	 */
	private final Calendar tmpCalendar = Calendar.getInstance();
	/**
	 * Tells a never-confirmed date or time apart from a confirmed one, so Cancel can either clear
	 * the field or restore the last value.
	 */
	private boolean hasSetDate = false;
	private boolean hasSetTime = false;
	
	/**
	 * hour and minute are the committed 24-hour time; tmpHour and tmpMinute follow the picker
	 * until DONE copies them across.
	 */
	private int hour;
	private int minute;
	private int tmpHour;
	private int tmpMinute;
	
	/**
	 * Raised just before the email chooser starts; other code reads it and resets it through
	 * isSendingEmail and setisSendingEmail.
	 */
	private boolean isSendingEmail = false;
	
	
	private LinearLayout root;
	/**
	 * Re-measured from imageButton1 each time a thumbnail is set, so the thumbnail height matches
	 * the button's laid-out height.
	 */
	private int buttonHeight = 0;
	private int buttonWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_accident);
		// Bold face is used for the inputs and titles; the light face is used for alternate notes.
		Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(), "helvboldcond.otf");
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "helvlightcond.otf");
		
		root = (LinearLayout)findViewById(R.id.root);

		
		name = (EditText) findViewById(R.id.nameText);
		name.setTypeface(myBoldTypeface);
		
		
		
		postcode = (EditText) findViewById(R.id.postcodeText);
		postcode.setTypeface(myBoldTypeface);
		
		reg = (EditText) findViewById(R.id.regText);
		reg.setTypeface(myBoldTypeface);
		
		phoneNumber = (EditText) findViewById(R.id.telephoneText);
		phoneNumber.setTypeface(myBoldTypeface);
		
		email = (EditText) findViewById(R.id.emailText);
		email.setTypeface(myBoldTypeface);
		
		// When the email field's Next action fires, the keyboard is hidden and the date dialog
		// opens directly. Returning false for Next lets the default handling continue; every other
		// action returns true and is consumed.
		email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_NEXT) {
	            	InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(email.getWindowToken(),0 );
	            	showAccidentDateDialog();
	            } else {
	            	handled = true;
	            }
	            return handled;
	        }
		});
		
		
		dateOfAccident = (EditText) findViewById(R.id.dateText);
		// The date and time fields react to clicks, which open the picker dialogs through onClick.
		dateOfAccident.setOnClickListener(this);
		dateOfAccident.setTypeface(myBoldTypeface);
		
		timeOfAccident = (EditText) findViewById(R.id.timeText);
		timeOfAccident.setOnClickListener(this);
		timeOfAccident.setTypeface(myBoldTypeface);
		
		locationOfAccident = (EditText) findViewById(R.id.locationText);
		locationOfAccident.setTypeface(myBoldTypeface);
		
		unusualCondition = (EditText) findViewById(R.id.conditionText);
		unusualCondition.setTypeface(myBoldTypeface);
		
		policeRef = (EditText) findViewById(R.id.policeText);
		policeRef.setTypeface(myBoldTypeface);
		
		hasInjuredChoose = (RadioGroup) findViewById(R.id.hasInjured);
		
		addButton = (Button) findViewById(R.id.addPerson);
		addButton.setOnClickListener(this);
		
		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		//Image
		findViewById(R.id.imageButton1).setTag(IMAGE1_TAG);
		// The Integer tag set on each button is what makes onClick treat it as a photo slot, and
		// its value selects the slot.
		findViewById(R.id.imageButton1).setOnClickListener(this);
		image1 = (ImageView) findViewById(R.id.image1);
		
		findViewById(R.id.imageButton2).setTag(IMAGE2_TAG);
		findViewById(R.id.imageButton2).setOnClickListener(this);
		image2 = (ImageView) findViewById(R.id.image2);
		
		findViewById(R.id.imageButton3).setTag(IMAGE3_TAG);
		findViewById(R.id.imageButton3).setOnClickListener(this);
		image3 = (ImageView) findViewById(R.id.image3);
		
		findViewById(R.id.imageButton4).setTag(IMAGE4_TAG);
		findViewById(R.id.imageButton4).setOnClickListener(this);
		image4 = (ImageView) findViewById(R.id.image4);
		
		findViewById(R.id.imageButton5).setTag(IMAGE5_TAG);
		findViewById(R.id.imageButton5).setOnClickListener(this);
		image5 = (ImageView) findViewById(R.id.image5);
		
		findViewById(R.id.imageButton6).setTag(IMAGE6_TAG);
		findViewById(R.id.imageButton6).setOnClickListener(this);
		image6 = (ImageView) findViewById(R.id.image6);
		
		noteView = (TextView) findViewById(R.id.note1);
		
		// Note texts are read from raw resources and rendered as HTML.
		noteView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message)));
		noteView.setTypeface(myBoldTypeface);
		
		TextView textView = (TextView) findViewById(R.id.note1_2);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message2)));
		textView.setTypeface(myTypeface);
		
		textView = (TextView) findViewById(R.id.note1_3);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message3)));
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.note1_4);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message4)));
		textView.setTypeface(myTypeface);
		
		textView = (TextView) findViewById(R.id.note1_5);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message5)));
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.note1_6);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message6)));
		textView.setTypeface(myTypeface);
		
		textView = (TextView) findViewById(R.id.note1_7);
		textView.setText(Html.fromHtml(MainApplication.readTxt(R.raw.help_accident_message7)));
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.note2);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.yourname);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.postcodetitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.regtitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.teltitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.emailtitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.doatitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.timtitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.loctitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.injtitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.unusualtitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.policetitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.phototitle);
		textView.setTypeface(myBoldTypeface);
		
		textView = (TextView) findViewById(R.id.anyoneelsetitle);
		textView.setTypeface(myBoldTypeface);
		
		involvedList = (LinearLayout) findViewById(R.id.involvedPersonList);
		
		instance = this;
		
		// Builds the people list at once; an empty list shows the empty-state row.
		relayoutPersonInvolvedList();
		
		// The time picker first opens at the current time. tmpHour and tmpMinute mirror it, so
		// DONE without moving the picker commits this time.
		hour = Calendar.getInstance().get(
				Calendar.HOUR_OF_DAY);
		minute = Calendar.getInstance().get(
				Calendar.MINUTE);
		tmpHour = hour;
		tmpMinute = minute;

		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The three buttons are matched by identity first, then any view with an Integer tag
		// counts as a photo slot, then the date and time fields. So the date and time fields must
		// not carry Integer tags. For example, tapping imageButton3 sets currentSelectTag to 3; if
		// slot 3 already holds a bitmap the user is asked to replace it, otherwise the user picks
		// a photo source.
		if (v == addButton) {
			Intent i = new Intent(this, AddPersonInvolvedScreen.class);
			HomeScreenActivityGroup.getInstance().pushActivity(i, "Add person");
		} else if (v == callButton) {
			MainApplication.makeCall(PHONE_NUM, this);
		} else if (v == submitButton) {
			submitAccidentForm();
		} else if (v.getTag() instanceof Integer) {
			currentSelectTag = (Integer) v.getTag();
			if (accidentData.getImageTable().get(currentSelectTag) != null) {
				showReplaceImageDialog(currentSelectTag);
			} else {
				showCameraSelectDialog();
			}
		} else if (v == dateOfAccident) {
			showAccidentDateDialog();
		} else if (v == timeOfAccident) {
			showAccidentTimeDialog();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles every stored full-size bitmap, so these bitmaps cannot be drawn or compressed
		// after the activity is destroyed.
		for (Integer value : accidentData.getImageTable().keySet()) {
			if (accidentData.getImageTable().get(value) != null) {
				Bitmap tmp = accidentData.getImageTable().get(value);
				tmp.recycle();
			}
		}
		instance = null;
	}
	public static HelpAccident getInstance() {
		return instance; 
	}
	
	private void submitAccidentForm() {
		
		// Values are copied only after every required check passes. Injured becomes YES only when
		// the radio with id yes is checked; no selection gives NO.
		if(checkAllData()) {
			accidentData.setYourName(name.getText().toString());
			accidentData.setPostcode(postcode.getText().toString());
			accidentData.setVehicelReg(reg.getText().toString());
			accidentData.setPhoneNum(phoneNumber.getText().toString());
			accidentData.setEmail(email.getText().toString());
			accidentData.setAccidentDate(dateOfAccident.getText().toString());
			accidentData.setAccidentTime(timeOfAccident.getText().toString());
			accidentData.setAccidentLocation(locationOfAccident.getText().toString());
			accidentData.setHasInjured(hasInjuredChoose.getCheckedRadioButtonId() == R.id.yes ? "YES" : "NO");
			accidentData.setUnusualConditions(unusualCondition.getText().toString());
			accidentData.setPoliceRef(policeRef.getText().toString());
		
			submitForm();
		}
	}
	
	
	/**
	 * Offers camera capture or a gallery pick. The dialog is built on MainScreen's context with
	 * the popup theme, not on this activity.
	 */
	private void showCameraSelectDialog(){
	      final CharSequence[] items = new CharSequence[2];
	      items[0] = "Take a photo";
	      items[1] = "Use existing";
	      
	      ArrayAdapter<CharSequence> sourceAdapter = new ArrayAdapter<CharSequence>(MainScreen.getInstance(), 
	              R.layout.selectionitem, items);
	      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainScreen.getInstance(), R.style.popup_theme));
	      builder.setTitle("Select photo source:");
	      
	      builder.setAdapter(sourceAdapter, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	                if (item == 0) {
	                	try { 
		          			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		          			// The camera writes to tmp.jpg in the app's folder on external
		          			// storage, so each capture overwrites the last one.
		          			File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "exampleinsurer");
		      	         	if (!folder.exists()) {
		      	         		folder.mkdir();
		      	         	}
		          			File photo = new File(Environment.getExternalStorageDirectory() + File.separator + "exampleinsurer" + File.separator + "tmp.jpg");
		          			cameraURI = Uri.fromFile(photo);
		          			intent.putExtra(MediaStore.EXTRA_OUTPUT,  cameraURI);        
		          			HomeScreenActivityGroup.getInstance().startActivityForResult(intent, SELECT_CAMERA);	
		        		} catch (Exception e) {  		    
		        			MainScreen.getInstance().displayErrorDialogWithMessage("Error", "Your Camera is not ready");
		        		}
	                } else if (item == 1) {	               
	                	// Gallery pick limited to image MIME types.
	                	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK); 
		    	        photoPickerIntent.setType("image/*"); 
		    	        HomeScreenActivityGroup.getInstance().startActivityForResult(photoPickerIntent, SELECT_PHOTO);
	                }
	            }
	        }
	      );
	      AlertDialog alert = builder.create();
	      alert.show();
	}
	
	/**
	 * Asks before overwriting a filled slot. Yes reopens the source dialog and sets the slot
	 * again, so the new image lands under the same key. No leaves the existing image in place.
	 */
	private void showReplaceImageDialog(final int selectImageTag) {
		
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainScreen.getInstance(), R.style.popup_theme));
        builder.setTitle("");
        builder.setMessage("Do you want to replace the existing image?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showCameraSelectDialog();
                currentSelectTag = selectImageTag;
          }

        });
        builder.setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Keeps the aspect ratio by scaling both sides by height / original height. For example,
	 * 1600x1200 scaled to height 100 gives factor 0.0833 and width 133. The last argument turns
	 * off filtering.
	 */
	public static Bitmap scaleToFitHeight(Bitmap b, int height)
	{
	    float factor = height / (float) b.getHeight();
	    return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, false);
	}
	
	public Uri getCameraUri() {
		return cameraURI;
	}
	
	/**
	 * Hides the button's child view with id camera, so only the thumbnail shows.
	 */
	private void hideSubView(View view) {
		view.findViewById(R.id.camera).setVisibility(View.GONE);
	}
	
	/**
	 * The full-size bitmap is kept for the email and only the scaled copy is displayed; a new
	 * image for a filled slot replaces the old table entry. A tag outside 1 to 6 is still stored,
	 * but nothing is shown and submitForm never attaches it.
	 */
	public void setThumnailImage(Bitmap selectedImage) {
		buttonWidth = findViewById(R.id.imageButton1).getMeasuredWidth();
		buttonHeight = findViewById(R.id.imageButton1).getMeasuredHeight();
		
		Bitmap thumbnailImage = scaleToFitHeight(selectedImage, buttonHeight);
        accidentData.getImageTable().put(currentSelectTag, selectedImage);
        
		switch(currentSelectTag) {
			case IMAGE1_TAG:
				hideSubView(findViewById(R.id.imageButton1));
				image1.setImageBitmap(thumbnailImage);
				image1.setVisibility(View.VISIBLE);
				image1.bringToFront();
				break;
			case IMAGE2_TAG:
				hideSubView(findViewById(R.id.imageButton2));
				image2.setImageBitmap(thumbnailImage);
				image2.setVisibility(View.VISIBLE);
				image2.bringToFront();
				break;
			case IMAGE3_TAG:
				hideSubView(findViewById(R.id.imageButton3));
				image3.setImageBitmap(thumbnailImage);
				image3.setVisibility(View.VISIBLE);
				image3.bringToFront();
				break;
			case IMAGE4_TAG:
				hideSubView(findViewById(R.id.imageButton4));
				image4.setImageBitmap(thumbnailImage);
				image4.setVisibility(View.VISIBLE);
				image4.bringToFront();
				break;
			case IMAGE5_TAG:
				hideSubView(findViewById(R.id.imageButton5));
				image5.setImageBitmap(thumbnailImage);
				image5.setVisibility(View.VISIBLE);
				image5.bringToFront();
				break;
			case IMAGE6_TAG:
				hideSubView(findViewById(R.id.imageButton6));
				image6.setImageBitmap(thumbnailImage);
				image6.setVisibility(View.VISIBLE);
				image6.bringToFront();
				break;
		}
	}
	
	/**
	 * Appends the person and rebuilds the whole row list.
	 */
	public void addPersonInvolved(PersonInvolved person) {
		accidentData.getPersonInvolved().add(person);
		relayoutPersonInvolvedList();
	}
	
	/**
	 * Replaces the entry at index, so index must already exist in the list or the set call throws
	 * IndexOutOfBoundsException.
	 */
	public void addPersonInvolved(PersonInvolved person, int index) {
		accidentData.getPersonInvolved().set(index, person);
		relayoutPersonInvolvedList();
	}
	
	/**
	 * Removes and re-inflates every row on each call. A row reads name alone, or "name,telephone"
	 * when the telephone is not empty.
	 */
	public void relayoutPersonInvolvedList() {
		Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(), "helvboldcond.otf");
		involvedList.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
		if (accidentData.getPersonInvolved().size() != 0) {
			for (int i = 0; i < accidentData.getPersonInvolved().size(); i++) {
				final int index = i;
				final PersonInvolved person = accidentData.getPersonInvolved().get(i);
				final View result = inflater.inflate(R.layout.person_involved_row, null);
				((TextView) result.findViewById(R.id.name)).setTypeface(myBoldTypeface);
				TextView name = ((TextView) result.findViewById(R.id.name));
				String resultString = person.getName();
				resultString += person.getTelephone().length() == 0 ? "" : (","+person.getTelephone());
				name.setText(resultString);
				
				Button remove = (Button) result.findViewById(R.id.remove);
				remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						accidentData.removeInvolvedPerson(person);
						relayoutPersonInvolvedList();
					}
				});
				
				Button edit = (Button) result.findViewById(R.id.edit);
				edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(HelpAccident.this, AddPersonInvolvedScreen.class);
						// The person is passed as the DATA extra and its row as INDEX, so the
						// add-person screen opens filled in and saving replaces that row.
						i.putExtra(AddPersonInvolvedScreen.DATA_KEY, person);
						i.putExtra(AddPersonInvolvedScreen.LIST_INDEX_KEY, index);
						HomeScreenActivityGroup.getInstance().pushActivity(i, "Add Person");	
					}
				});
				
				involvedList.addView(result);
			}
			root.forceLayout();
		} else {
			View result = inflater.inflate(R.layout.non_person_involoved, null);
			((TextView) result.findViewById(R.id.noadditionalstitle)).setTypeface(myBoldTypeface);
			involvedList.addView(result);
			root.forceLayout();
		}
	}
	/*
	 * Check all the input filed before submit the form.
	 */
	private boolean checkAllData() {
		// Checks run in a fixed order and stop at the first failure, so only one dialog is shown.
		// Only postcode is trimmed: a postcode of blanks fails, while blanks in the other fields
		// pass. Email is checked for emptiness and then against the pattern, before the phone
		// number.
		boolean result = false;
		//Name
		if(name.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		}
		//Postcode
		else if(postcode.getText().toString().trim().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		//Reg
		else if (reg.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		//Email
		else if (email.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		//Email Checking
		else if(!checkEmail(email.getText().toString())) {
			MainScreen.getInstance().displayErrorDialogWithMessage("Invalid Email", "Please input valid email address before tapping 'Submit'.");
		}
		//phone number
		else if(phoneNumber.getText().toString().length() == 0 ) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		}
		//Date
		else if (dateOfAccident.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		//Time
		else if (timeOfAccident.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		//Location
		else if (locationOfAccident.getText().toString().length() == 0) {
			MainScreen.getInstance().displayErrorDialogWithMessage(MISSING_MESSAGE);
		} 
		else {
			result = true;
		}
		return result;
	}
	
	
	
	/**
	 * Stages the picker value. The onTimeChanged override calls it on every change, so the staged
	 * time always follows the wheels.
	 */
	private TimePickerDialog.OnTimeSetListener accidentTimeListner = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			tmpHour = hourOfDay;
			tmpMinute = min;
		}
	};
	
	 /**
	  * Commits the staged time and formats it as H:MM in 24-hour form with an unpadded hour, e.g.
	  * 9 and 5 give "9:05", and 14 and 30 give "14:30".
	  */
	 public DialogInterface.OnClickListener accidentTimeConfirmOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				hour = tmpHour;
				minute = tmpMinute;
				String result = new StringBuilder()
				.append(hour).append(":")
				.append(pad(minute))
				.toString();
				timeOfAccident.setText(result);
				hasSetTime = true;
			}
		};
		
		
	/**
	 * Cancel restores the last committed time, or clears the field if none was ever confirmed.
	 */
	private DialogInterface.OnClickListener accidentTimeCancelOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (hasSetTime == false) {
				timeOfAccident.setText("");
			} else {
				String result = new StringBuilder()
				.append(hour).append(":")
				.append(pad(minute))
				.toString();
				timeOfAccident.setText(result);
			}
		}
	};
	
	/**
	 * The picker is created with is24HourView false, so it shows 12-hour wheels, but the stored
	 * text is 24-hour. The DONE and Cancel buttons replace the dialog's defaults.
	 */
	private void showAccidentTimeDialog() {
		// The wheels open on the committed time, so DONE without a change keeps it.
		tmpHour = hour;
		tmpMinute = minute;

		TimePickerDialog timeDialog = new TimePickerDialog(MainScreen.getInstance(), accidentTimeListner, hour, minute, false) {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int min) {
				super.onTimeChanged(view, hourOfDay, min);
				accidentTimeListner.onTimeSet(view, hourOfDay, min);
		    }

			// Since Android 8 the dialog's own positive button calls this instead of the listener
			// given to setButton, so DONE commits here too.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					accidentTimeConfirmOnClickListener.onClick(dialog, which);
				}
			}
		  };
		  timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "DONE", accidentTimeConfirmOnClickListener);
		  timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", accidentTimeCancelOnClickListener);

		  timeDialog.show();
	}
	
	/**
	 * Stages the picked date in tmpCalendar; monthOfYear is zero-based, as in Calendar.
	 */
	public DatePickerDialog.OnDateSetListener accidentDateListner = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			tmpCalendar.set(Calendar.YEAR, year);
			tmpCalendar.set(Calendar.MONTH, monthOfYear);
			tmpCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		}
	};
	
	/**
	 * Copies the staged fields, then formats as day/month/year with the month shifted by one, e.g.
	 * day 5 and month index 0 give "5/1/" followed by the year.
	 */
	public DialogInterface.OnClickListener accidentDateConfirmOnClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

			accidentDateCalendar.set(Calendar.YEAR,
					tmpCalendar.get(Calendar.YEAR));
			accidentDateCalendar.set(Calendar.MONTH,
					tmpCalendar.get(Calendar.MONTH));
			accidentDateCalendar.set(Calendar.DAY_OF_MONTH,
					tmpCalendar.get(Calendar.DAY_OF_MONTH));

			int year = accidentDateCalendar.get(Calendar.YEAR);
			int month = accidentDateCalendar.get(Calendar.MONTH);
			int day = accidentDateCalendar.get(Calendar.DAY_OF_MONTH);
			
			String result = new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).toString();
			
			dateOfAccident.setText(result);
			hasSetDate = true;

		}
	};

	
	/**
	 * Cancel restores the last committed date in the same day/month/year form, or clears the field
	 * if none was ever confirmed.
	 */
	private DialogInterface.OnClickListener accidentDateCancelOnClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (hasSetDate == false) {
				dateOfAccident.setText("");
			} else {
				int year = accidentDateCalendar.get(Calendar.YEAR);
				int month = accidentDateCalendar.get(Calendar.MONTH);
				int day = accidentDateCalendar.get(Calendar.DAY_OF_MONTH);
				String result = new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).toString();
				dateOfAccident.setText(result);
			}
		}
	};
	
	/**
	 * The picker opens on the last committed date, or on today before any date is confirmed.
	 */
	private void showAccidentDateDialog() {
		int year = accidentDateCalendar.get(Calendar.YEAR);
		int monthOfYear = accidentDateCalendar.get(Calendar.MONTH);
		int dayOfMonth = accidentDateCalendar.get(Calendar.DAY_OF_MONTH);
		// Stage the date the picker opens on, so DONE without a change keeps it.
		tmpCalendar.set(year, monthOfYear, dayOfMonth);

		DatePickerDialog dialog = new DatePickerDialog(MainScreen.getInstance(), accidentDateListner, year, monthOfYear, dayOfMonth) {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {

				super.onDateChanged(view, year, month, day);
				accidentDateListner.onDateSet(view, year, month, day);
		    }
		};
			
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "DONE", accidentDateConfirmOnClickListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", accidentDateCancelOnClickListener);

		dialog.show();
	}
	

	/**
	 * Left-pads single digits with a zero, e.g. 7 gives "07" and 12 gives "12". Used only for
	 * minutes.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 into a fileName.jpg in the app's external folder,
	 * overwriting any earlier file of that name. An IOException goes to the caller.
	 */
	private File writeToFile(Bitmap image, String fileName) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "exampleinsurer");
	    if (!folder.exists()) {
	    	folder.mkdir();
	    }
	    
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "exampleinsurer" + File.separator + fileName + ".jpg");
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
		
		return f;
	}
	
	/**
	 * Back navigation goes through the activity group instead of the default finish, and the
	 * static instance is cleared.
	 */
	@Override
	public void onBackPressed() {
		HomeScreenActivityGroup.getInstance().back();
		instance = null;
	}
	
/**
 * Builds a multi-attachment email. Filled slots are written in order 1 to 6 as image1 to image6
 * and attached as file URIs.
 */
private void submitForm() {
		
 	   final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
 	   
	   emailIntent.setType("text/html");
	   emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"claims@exampleinsurer.example"});
	   emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report Claim \ufffd Example Insurer Cherished Mobile App");
	   
	   ArrayList<Uri> uris = new ArrayList<Uri>();
       

       // If a photo can't be saved, nothing is sent.
       try {
           for (int i = IMAGE1_TAG; i <= IMAGE6_TAG; i++) {
        	    if (accidentData.getImageTable().get(i) != null) {
                   	File imageFile = writeToFile(accidentData.getImageTable().get(i), "image" + i);
                   	uris.add(Uri.fromFile(imageFile));
        	    }
           }
       } catch (IOException e) {
           e.printStackTrace();
           MainScreen.getInstance().displayErrorDialogWithMessage("Error",
                   "Your photos could not be saved. Please check your SD card and try again.");
           return;
       }
       emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      
       // A Formatter keeps everything it has formatted, so a new one is created for the driver
       // part and after each person. Reusing one would make toString repeat all the earlier text.
       Formatter format = new Formatter();
       String additionInformation = "<p><b>Details of other drivers, witnesses or passengers:</b></p>";
       
       for (PersonInvolved person : accidentData.getPersonInvolved()) {
    	   String personString = format.format("<P><b>Type:</b> %s<br><b>Name:</b> %s<br><b>Telephone:</b> %s<br>"
                                  , person.getType()
                                  , person.getName()
                                  , person.getTelephone()).toString();
       	
           // Only the type string picks the branch, so any person typed "Driver" must be a
           // DriverInvolved or the cast throws ClassCastException.
           if (person.getType().equals("Driver")) {
        	   format = new Formatter();   	   
        	   DriverInvolved driver = (DriverInvolved)person;
        	   personString += format.format("<b>Insured with:</b> %s<br><b>Registration number:</b> %s<br><b>Registerd keeper?:</b> %s<br>"
                                     , driver.getInsureCompany()
                                     , driver.getRegNumber()
                                     , driver.getIsKeeper() ? "YES" : "NO").toString();
                       	
        	   // The keeper's name is added only when the driver is not the registered keeper.
        	   if (!driver.getIsKeeper()) {
        		   personString +="<b>Registerd keeper:</b> " + driver.getRegisterKeeperName() + " <br>";
                   	}
           }
           
           additionInformation += personString;
           
           format = new Formatter(); 
       }
       	   
       // Uses the fresh Formatter left by the loop. Date and time are joined by a space, and the
       // people section fills the eleventh %s.
       String emailBody = format.format(
    		   "<div style=\"color:#000066;background:#ffffff;font-family:Helvetica,Arial, sans-serif\"><h3>Claim Submission</h3><P>Here are the details of my claim submission.<P><b>Name:</b> %s<br><b>Postcode:</b> %s<br><b>Vehicle Reg:</b> %s<br><b>Telephone:</b> %s<br><b>Email:</b> %s<br><b>Date and time of accident:</b> %s<br><b>Location of accident:</b> %s<br><b>Injured?:</b> %s<br><b>Unusual conditions:</b> %s<br><b>Police reference:</b> %s<P>%s<P><b>Photographs:<P></div><P>"	
	       , accidentData.getYourName()
	       , accidentData.getPostcode()
		   , accidentData.getVehicelReg()
		   , accidentData.getPhoneNum()
		   , accidentData.getEmail()
		   , accidentData.getAccidentDate() + " " + accidentData.getAccidentTime()
		   , accidentData.getAccidentLocation()
		   , accidentData.getHasInjured()
		   , accidentData.getUnusualConditions()
		   , accidentData.getPoliceRef()
		   , additionInformation
		   ).toString();
	
       // Raised before the chooser starts, so it is already true when this screen leaves the
       // foreground.
       isSendingEmail = true;
       
       // The HTML body is converted with Html.fromHtml, so it is sent as styled text.
       emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
       HomeScreenActivityGroup.getInstance().startActivity(Intent.createChooser(emailIntent, "Email:"));
	}
	   
	   public boolean isSendingEmail() {
		   return isSendingEmail;
	   }
	   
	   public void setisSendingEmail(boolean flag) {
		   isSendingEmail = flag;
	   }
	   
	   /**
	    * matches() requires the whole string to fit. That means 1 to 256 allowed characters, then
	    * @, a domain label, and at least one dot-label after it, so an address with no dot after
	    * the @ fails.
	    */
	   private boolean checkEmail(String email) {
	       return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	   }
}
