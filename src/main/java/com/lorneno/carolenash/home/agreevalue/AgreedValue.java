/*
 * Collects six vehicle photos plus a name and registration, then sends them together as one
 * multi-attachment email. Each photo button carries an integer tag. Tapping a button either asks
 * to replace the slot's existing photo or offers a camera or gallery source, and currentSelectTag
 * records which slot is being filled. The public setThumnailImage takes the chosen bitmap, stores
 * it under that tag and shows a height-scaled thumbnail. Submit checks all six slots and both text
 * fields, writes each bitmap to a JPEG file and opens an email chooser through
 * HomeScreenActivityGroup.
 */
package com.lorneno.carolenash.home.agreevalue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;

public class AgreedValue extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy and onBackPressed, so getInstance returns null
	 * whenever no screen is live.
	 */
	private static AgreedValue instance = null;

	private static final int ENGINE_BUTTON_TAG = 0;
	private static final int INTERLOR_BUTTON_TAG = 1;
	private static final int FRONT_BUTTON_TAG = 2;
	private static final int BACK_BUTTON_TAG = 3;
	private static final int DRIVER_SIDE_BUTTON_TAG = 4;
	private static final int PASSENGER_SIDE_TAG = 5;
	private static final int SUBMIT_TAG = 6;
	/**
	 * Highest photo tag: submit checks tags 0 through this value, which is six slots.
	 */
	private static final int MAX_TAG_INDEX = PASSENGER_SIDE_TAG;
	/**
	 * Public request codes passed with the gallery and camera requests that are started through
	 * HomeScreenActivityGroup.
	 */
	public static final int SELECT_PHOTO = 100;
	public static final int SELECT_CAMERA = 200;

	private ImageView engineImage, backImage, driverSideImage, frontImage, interlorImage, passengerImage;
	/**
	 * Tag of the slot the next chosen photo belongs to; it is -1 until a photo button is tapped.
	 */
	private int currentSelectTag = -1;
	private EditText nameText, regText;
	private boolean isSendingEmail = false;
	/**
	 * File URI the camera was asked to write to. The capture is started from
	 * HomeScreenActivityGroup, so its result goes to that activity, and the URI is exposed through
	 * getCameraUri.
	 */
	private Uri cameraURI = null;

	private int buttonHeight = 0, buttonWidth = 0;
	/**
	 * Full-size bitmaps keyed by photo tag; a non-null entry means that slot is filled. These
	 * bitmaps, not the thumbnails, are what submit saves and what onDestroy recycles.
	 */
	private HashMap<Integer, Bitmap> imageTable = new HashMap<Integer, Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_value);

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"helvlightcond.otf");
		Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(),
				"helvboldcond.otf");
		TextView title = (TextView) findViewById(R.id.note);
		title.setTypeface(myBoldTypeface);

		TextView nameLabel = (TextView) findViewById(R.id.nameTV);
		nameLabel.setTypeface(myBoldTypeface);
		TextView regLabel = (TextView) findViewById(R.id.regTV);
		regLabel.setTypeface(myBoldTypeface);

		TextView note1 = (TextView) findViewById(R.id.note1);
		note1.setTypeface(myTypeface);

		// Tags let one listener tell the buttons apart, and each photo tag is also that slot's
		// imageTable key.
		findViewById(R.id.engineButton).setTag(ENGINE_BUTTON_TAG);
		findViewById(R.id.engineButton).setOnClickListener(this);
		((TextView) findViewById(R.id.engineButton).findViewById(R.id.label))
				.setTypeface(myBoldTypeface);
		findViewById(R.id.interlorButton).setTag(INTERLOR_BUTTON_TAG);
		findViewById(R.id.interlorButton).setOnClickListener(this);
		((TextView) findViewById(R.id.interlorButton).findViewById(R.id.label))
				.setTypeface(myBoldTypeface);
		findViewById(R.id.frontButton).setTag(FRONT_BUTTON_TAG);
		findViewById(R.id.frontButton).setOnClickListener(this);
		((TextView) findViewById(R.id.frontButton).findViewById(R.id.label))
				.setTypeface(myBoldTypeface);
		findViewById(R.id.backButton).setTag(BACK_BUTTON_TAG);
		findViewById(R.id.backButton).setOnClickListener(this);
		((TextView) findViewById(R.id.backButton).findViewById(R.id.label))
				.setTypeface(myBoldTypeface);
		findViewById(R.id.driver_side_Button).setTag(DRIVER_SIDE_BUTTON_TAG);
		findViewById(R.id.driver_side_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.driver_side_Button)
				.findViewById(R.id.label)).setTypeface(myBoldTypeface);
		findViewById(R.id.passenger_Button).setTag(PASSENGER_SIDE_TAG);
		findViewById(R.id.passenger_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.passenger_Button)
				.findViewById(R.id.label)).setTypeface(myBoldTypeface);
		findViewById(R.id.submit).setTag(SUBMIT_TAG);
		findViewById(R.id.submit).setOnClickListener(this);

		engineImage = ((ImageView) findViewById(R.id.engineImage));
		interlorImage = ((ImageView) findViewById(R.id.interlorImage));
		frontImage = ((ImageView) findViewById(R.id.frontImage));
		backImage = ((ImageView) findViewById(R.id.backImageView));
		driverSideImage = ((ImageView) findViewById(R.id.driver_side_Image));
		passengerImage = ((ImageView) findViewById(R.id.passenger_side_Image));

		nameText = (EditText) findViewById(R.id.nameEditText);
		nameText.setTypeface(myBoldTypeface);
		regText = (EditText) findViewById(R.id.regEditText);
		regText.setTypeface(myBoldTypeface);

		((TextView) findViewById(R.id.note1)).setText(Html
				.fromHtml(MainApplication.readTxt(R.raw.agree_value)));

		instance = this;
		System.gc();
	}

	/**
	 * check tag no and based on tag number, do something special
	 */
	@Override
	public void onClick(View v) {

		int value = -1;

		if (v.getTag() instanceof Integer) {
			value = ((Integer) v.getTag()).intValue();
		}
		if (value != SUBMIT_TAG) {
			// A filled slot asks before replacing, while an empty one goes straight to choosing a
			// source.
			if (imageTable.get(value) != null) {
				// image exists, show replace dialog.
				showReplaceImageDialog(value);
			} else {
				// no exist image, show camera select view.
				showCameraSelectDialog();
				// show() returns at once, so the tag is recorded before the user can pick a
				// source.
				currentSelectTag = value;
			}
		} else if (value == SUBMIT_TAG) {

			// Every tag from 0 to 5 must hold a bitmap, and the first empty slot stops submission
			// with a single error.
			for (int i = 0; i <= MAX_TAG_INDEX; i++) {
				if (imageTable.get(i) == null) {
					MainScreen
							.getInstance()
							.displayErrorDialogWithMessage("Error",
									"All x6 photos are required.");
					return;
				}
			}
			// The trimmed length must be at least 2: "A" or " A " is rejected, while "Al" passes.
			// The registration check below uses the same rule.
			if (nameText.getText().toString().trim().length() <= 1) {
				MainScreen.getInstance().displayErrorDialogWithMessage(
						"Error", "Please provide your name.");
				return;
			}
			if (regText.getText().toString().trim().length() <= 1) {
				MainScreen.getInstance().displayErrorDialogWithMessage(
						"Error", "Please provide your vehicle reg.");
				return;
			}
			submitAgreedForm();
		}
	}

	/**
	 * Camera selction dialog.
	 */
	private void showCameraSelectDialog() {

		final CharSequence[] items = { "Take a photo", "Use existing" };
		ArrayAdapter<CharSequence> sourceAdapter = new ArrayAdapter<CharSequence>(
				MainScreen.getInstance(), R.layout.selectionitem, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(MainScreen.getInstance(),
						R.style.popup_theme));
		builder.setTitle("Select photo source:");
		builder.setAdapter(sourceAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				// Item 0 is the camera and item 1 the gallery, matching the order of items.
				if (item == 0) {

					try {
						Intent j = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full image to a fixed tmp.jpg in an app folder on
						// external storage, so each capture overwrites the previous one.
						File folder = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ "exampleinsurer");
						if (!folder.exists()) {
							folder.mkdir();
						}
						File image = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator + "exampleinsurer" + File.separator + "tmp.jpg");
						// Kept so the captured file can be found after the camera returns, through
						// getCameraUri.
						cameraURI = Uri.fromFile(image);
						j.putExtra(MediaStore.EXTRA_OUTPUT, cameraURI);
						HomeScreenActivityGroup.getInstance().startActivityForResult(j,
								SELECT_CAMERA);
					} catch (Exception e) {
						// Any failure while preparing or starting the capture shows this message
						// instead of propagating.
						MainScreen
								.getInstance()
								.displayErrorDialogWithMessage("Error",
										"Your Camera is not ready");
					}

				} else if (item == 1) {

					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					HomeScreenActivityGroup.getInstance().startActivityForResult(
							photoPickerIntent, SELECT_PHOTO);
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * display replace image dialog.
	 * 
	 * @param selectImageTag
	 *            current select tag.
	 */
	private void showReplaceImageDialog(final int selectImageTag) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(MainScreen.getInstance(),
						R.style.popup_theme));
		builder.setTitle("");
		builder.setMessage("Do you want to replace the existing image?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes reuses the normal source dialog and then records which slot is being
						// replaced; No just dismisses.
						showCameraSelectDialog();
						currentSelectTag = selectImageTag;
					}
				});
		builder.setNegativeButton("No", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stores the full bitmap under currentSelectTag, so a replacement overwrites the slot's entry,
	 * and shows a thumbnail in that slot's ImageView. The engine button's measured size serves
	 * every slot, so all buttons are assumed to share one height, and measured values exist only
	 * after layout. A tag outside 0 to 5 is stored but updates no view.
	 */
	public void setThumnailImage(Bitmap selectedImage) {

		// get button size
		buttonWidth = findViewById(R.id.engineButton).getMeasuredWidth();
		buttonHeight = findViewById(R.id.engineButton).getMeasuredHeight();

		// scale image to fit button height.
		Bitmap thumbnailImage = scaleToFitHeight(selectedImage, buttonHeight);
		imageTable.put(currentSelectTag, selectedImage);

		switch (currentSelectTag) {
		case ENGINE_BUTTON_TAG:
			// The label and camera icon are hidden and the image is brought to the front, so the
			// thumbnail covers the button face.
			hideSubView(findViewById(R.id.engineButton));
			engineImage.setImageBitmap(thumbnailImage);
			engineImage.setVisibility(View.VISIBLE);
			engineImage.bringToFront();

			break;
		case INTERLOR_BUTTON_TAG:
			hideSubView(findViewById(R.id.interlorButton));
			interlorImage.setImageBitmap(thumbnailImage);
			interlorImage.setVisibility(View.VISIBLE);
			interlorImage.bringToFront();

			break;
		case FRONT_BUTTON_TAG:

			hideSubView(findViewById(R.id.frontButton));
			frontImage.setImageBitmap(thumbnailImage);
			frontImage.setVisibility(View.VISIBLE);
			frontImage.bringToFront();

			break;
		case BACK_BUTTON_TAG:

			hideSubView(findViewById(R.id.backButton));
			backImage.setImageBitmap(thumbnailImage);
			backImage.setVisibility(View.VISIBLE);
			backImage.bringToFront();

			break;
		case DRIVER_SIDE_BUTTON_TAG:

			hideSubView(findViewById(R.id.driver_side_Button));
			driverSideImage.setImageBitmap(thumbnailImage);
			driverSideImage.setVisibility(View.VISIBLE);
			driverSideImage.bringToFront();

			break;
		case PASSENGER_SIDE_TAG:

			hideSubView(findViewById(R.id.passenger_Button));
			passengerImage.setImageBitmap(thumbnailImage);
			passengerImage.setVisibility(View.VISIBLE);
			passengerImage.bringToFront();

			break;
		}
	}

	/**
	 * hide labels and camera icon.
	 * 
	 * @param view
	 *            current select button.
	 */
	private void hideSubView(View view) {
		// Looks up children inside the given button, so every photo button layout must contain
		// label, dummylabel and camera views.
		view.findViewById(R.id.label).setVisibility(View.GONE);
		view.findViewById(R.id.dummylabel).setVisibility(View.GONE);
		view.findViewById(R.id.camera).setVisibility(View.GONE);
	}

	/**
	 * submit 6 bitmap images to agreed email address.
	 */
	private void submitAgreedForm() {
		System.gc();
		// SEND_MULTIPLE is used because six attachments go in EXTRA_STREAM.
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "agreedvalue@insurer.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Agreed Value \ufffd Example Insurer Cherished Mobile App");
		ArrayList<Uri> uris = new ArrayList<Uri>();

		// Each slot is written to a fixed file name, overwriting the previous submission. If a photo
		// can't be saved, nothing is sent.
		try {
			// Files are written in tag order, so attachments arrive as engine, interlor, front,
			// back, driver_side, passenger_side.
			File imageFile = writeToFile(imageTable.get(ENGINE_BUTTON_TAG), "engine");
			uris.add(Uri.fromFile(imageFile));
			imageFile = writeToFile(imageTable.get(INTERLOR_BUTTON_TAG), "interlor");
			uris.add(Uri.fromFile(imageFile));
			imageFile = writeToFile(imageTable.get(FRONT_BUTTON_TAG), "front");
			uris.add(Uri.fromFile(imageFile));
			imageFile = writeToFile(imageTable.get(BACK_BUTTON_TAG), "back");
			uris.add(Uri.fromFile(imageFile));
			imageFile = writeToFile(imageTable.get(DRIVER_SIDE_BUTTON_TAG), "driver_side");
			uris.add(Uri.fromFile(imageFile));
			imageFile = writeToFile(imageTable.get(PASSENGER_SIDE_TAG), "passenger_side");
			uris.add(Uri.fromFile(imageFile));
		} catch (IOException e) {
			e.printStackTrace();
			MainScreen.getInstance().displayErrorDialogWithMessage("Error",
					"Your photos could not be saved. Please check your SD card and try again.");
			return;
		}

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		// The untrimmed name and registration are inserted into the HTML template, which is then
		// converted with Html.fromHtml for EXTRA_TEXT.
		Formatter format = new Formatter();
		String emailBody = format
				.format("<div style=\"color:#000066;background:#ffffff;font-family:Helvetica,Arial, sans-serif\"><h3>Agreed Value Submission</h3><P>Here are the details of my 'Agreed Value' submission.<P><b>Name:</b> %s<br><b>Vehicle Reg:</b> %s<P><b>Photographs attached</div><P>",
						nameText.getText().toString(),
						regText.getText().toString())
				.toString();

		// Set just before the chooser opens. Other code can read the flag through isSendingEmail
		// and reset it through setSendingEmail.
		isSendingEmail = true;
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
		HomeScreenActivityGroup.getInstance().startActivity(Intent.createChooser(emailIntent, "Email:"));
	}

	/**
	 * convert bitmap to file.
	 * 
	 * @param image
	 *            bitamp image.
	 * @param fileName
	 *            file name.
	 * @return the file instance.
	 * @throws IOException
	 *             if the file can't be written.
	 */
	private File writeToFile(Bitmap image, String fileName) throws IOException {
		// Creates the folder if it is missing; mkdir makes only this last directory, not its
		// parents.
		File folder = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "exampleinsurer");
		if (!folder.exists()) {
			folder.mkdir();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole JPEG is built in memory at quality 100, then written in one call.
		image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "exampleinsurer" + File.separator + fileName
				+ ".jpg");
		// createNewFile does nothing for an existing file, and FileOutputStream then truncates it,
		// so an older photo is fully replaced.
		file.createNewFile();
		FileOutputStream fo = new FileOutputStream(file);
		// finally closes the stream even when the write throws, and the IOException still reaches
		// submitAgreedForm.
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
		return file;
	}

	/**
	 * scale image to fit button height.
	 * 
	 * @param source
	 *            original image.
	 * @param height
	 *            button height
	 * @return scale image.
	 */
	public static Bitmap scaleToFitHeight(Bitmap source, int height) {

		// The width scales by the same factor and is truncated by the int cast; passing false
		// turns off filtering.
		final float factor = (float) height / source.getHeight();
		return Bitmap.createScaledBitmap(source,
				(int) (source.getWidth() * factor), height, false);
	}

	/**
	 * Calculate the centered rectangle of an image fitted inside a view. vw
	 * and vh must be the size of the view, iw and ih must be the size of the
	 * image being displayed. Set neverScaleUp if you never want to perform
	 * scale ups when the image is smaller than the view.
	 * 
	 * @return a {@link Rect} representing the centered image region
	 */
	private static Rect calcCenter(final int vw, final int vh, final int iw,
			final int ih, final boolean neverScaleUp, Rect out) {

		// Example: a 200x100 view and a 400x400 image give scale min(0.5, 0.25) = 0.25, a 100x100
		// rect, x = 50 and y = 0. With neverScaleUp and a scale of at least 1, the image keeps its
		// own size and is only centred. A non-null out is reused instead of allocating a new Rect.
		final double scale = Math.min((double) vw / iw, (double) vh / ih);
		final int h = (int) ((neverScaleUp && !(scale < 1.0)) ? ih : ih * scale);
		final int w = (int) ((neverScaleUp && !(scale < 1.0)) ? iw : iw * scale);
		// The shift by 1 halves the leftover space, which is negative when the image is larger
		// than the view.
		final int x = (vw - w) >> 1;
		final int y = (vh - h) >> 1;

		if (out == null) {
			out = new Rect(x, y, x + w, y + h);
		} else {
			out.set(x, y, x + w, y + h);
		}
		return out;

	}

	public static AgreedValue getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// try to recycle images.
		for (Integer key : imageTable.keySet()) {
			// Only the full-size bitmaps are recycled, and they can't be drawn after this.
			if (imageTable.get(key) != null) {
				Bitmap tmp = imageTable.get(key);
				tmp.recycle();
			}
		}
		instance = null;
	}

	public boolean isSendingEmail() {
		return isSendingEmail;
	}

	public void setSendingEmail(boolean flag) {
		isSendingEmail = flag;
	}

	public Uri getCameraUri() {
		return cameraURI;
	}

	@Override
	public void onBackPressed() {
		System.gc();
		// Navigation is handed to the activity group, and instance is cleared so getInstance no
		// longer returns this screen.
		HomeScreenActivityGroup.getInstance().back();
		instance = null;
	}
}
