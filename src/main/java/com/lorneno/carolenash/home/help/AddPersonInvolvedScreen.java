/*
 * Shows a form for adding or editing one person involved in an accident, and hands the result to
 * HelpAccident. onCreate loads a PersonInvolved and a row index from the intent extras, if there
 * are any, into the fields. The type field opens a role dialog that sets currentSelectType, and
 * that choice decides whether the driver section is shown and what saveAndExit builds. Save checks
 * the fields, then saveAndExit passes the person to HelpAccident and returns through
 * HomeScreenActivityGroup; Discard returns without passing anything.
 */
package com.lorneno.carolenash.home.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;
import com.lorneno.carolenash.guielement.SegmentedControlButton;
import com.lorneno.carolenash.home.HomeScreenActivityGroup;
import com.lorneno.carolenash.home.help.data.DriverInvolved;
import com.lorneno.carolenash.home.help.data.PersonInvolved;

public class AddPersonInvolvedScreen extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	
	public final static String DATA_KEY = "DATA";
	public final static String LIST_INDEX_KEY = "INDEX";
	
	private static final String MISSING_MESSAGE = "Type, name, and 1 method of contact (telephone or address1 and postcode) must be filled in.  Please enther these details before tapping 'save'";
	private static final String WRONG_MESSAGE = "Call 999 if another driver leaves the scene without sharing details";
	private Button saveButton, discardButton;
	private PersonInvolved personInvolved = new PersonInvolved();

	/**
	 * A role's position in this array is its type code: 0 is a driver and shows the vehicle
	 * fields, 1 and 2 are plain roles.
	 */
	private String ROLE_ARRAY[] = { "Driver", "Passenger", "Witness" };

	/**
	 * currentSelectType is the committed role index, or -1 when none is chosen. tmpSelectIndex
	 * holds the role picked in the open dialog until DONE commits it, and is reset to -1
	 * afterwards.
	 */
	private int currentSelectType = -1, tmpSelectIndex = -1;
	private RadioGroup isKeeper;
	private LinearLayout driverDetail;
	private EditText nameText, telephoneText, insuredWithText, typeText,
			regNumText;
	/**
	 * -1 means a new entry; any other value is the row being edited.
	 */
	private int list_Index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_involoved);
		final Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(),
				"helvboldcond.otf");
		TextView whom = (TextView) findViewById(R.id.whomtitle);
		whom.setTypeface(myBoldTypeface);
		TextView name = (TextView) findViewById(R.id.nametitle);
		name.setTypeface(myBoldTypeface);
		TextView tel = (TextView) findViewById(R.id.teltitle);
		tel.setTypeface(myBoldTypeface);
		TextView insure = (TextView) findViewById(R.id.insuretitle);
		insure.setTypeface(myBoldTypeface);
		TextView regno = (TextView) findViewById(R.id.regnotitle);
		regno.setTypeface(myBoldTypeface);
		final TextView regkeep = (TextView) findViewById(R.id.regkeeptitle);
		regkeep.setTypeface(myBoldTypeface);
		final TextView regkeepName = (TextView) findViewById(R.id.regkeepname);
		regkeepName.setTypeface(myBoldTypeface);

		final TextView regKeepText = (TextView) findViewById(R.id.nameOfRegKeepText);
		regKeepText.setTypeface(myBoldTypeface);

		typeText = (EditText) findViewById(R.id.typeText);
		typeText.setOnClickListener(this);
		typeText.setTypeface(myBoldTypeface);
		nameText = (EditText) findViewById(R.id.nameText);
		nameText.setTypeface(myBoldTypeface);
		telephoneText = (EditText) findViewById(R.id.phoneText);
		telephoneText.setTypeface(myBoldTypeface);
		insuredWithText = (EditText) findViewById(R.id.insuredText);
		insuredWithText.setTypeface(myBoldTypeface);
		regNumText = (EditText) findViewById(R.id.regText);
		regNumText.setTypeface(myBoldTypeface);

		isKeeper = (RadioGroup) findViewById(R.id.isKeeper);
		isKeeper.setOnCheckedChangeListener(this);
		driverDetail = (LinearLayout) findViewById(R.id.driverDetailLayout);
		saveButton = (Button) findViewById(R.id.saveit);
		saveButton.setOnClickListener(this);
		discardButton = (Button) findViewById(R.id.discard);
		discardButton.setOnClickListener(this);

		// Any extras put the screen in edit mode, and the person under DATA_KEY is read from them.
		if(getIntent().getExtras() != null) {
			this.personInvolved = (PersonInvolved) getIntent().getExtras().get(AddPersonInvolvedScreen.DATA_KEY);

			// Load the passed person into the form
			if ( personInvolved instanceof DriverInvolved  ) {
				// A DriverInvolved always maps to role 0 and fills the vehicle fields as well.
				currentSelectType = 0;
				typeText.setText(ROLE_ARRAY[currentSelectType]);
				driverDetail.setVisibility(View.VISIBLE);
				DriverInvolved driver = (DriverInvolved) personInvolved;
				insuredWithText.setText(driver.getInsureCompany());
				regNumText.setText(driver.getRegNumber());
				// When the driver is not the registered keeper, the keeper-name row is shown with
				// NO checked. Otherwise the row is hidden with YES checked.
				if ( !driver.getIsKeeper() ) {
					View regKeepLayout = findViewById(R.id.nameOfRegLayout);
					regKeepLayout.setVisibility(View.VISIBLE);
					SegmentedControlButton NoButton = (SegmentedControlButton) findViewById(R.id.NO);
					NoButton.setChecked(true);
					final EditText regKeepName = (EditText) findViewById(R.id.nameOfRegKeepText);
					regKeepName.setText(driver.getRegisterKeeperName());
				}
				else {
					View regKeepLayout = findViewById(R.id.nameOfRegLayout);
					regKeepLayout.setVisibility(View.GONE);
					((SegmentedControlButton) findViewById(R.id.YES)).setChecked(true);
				}
			}
			else if ( personInvolved.getType().equals(ROLE_ARRAY[1]) ) {
				typeText.setText(ROLE_ARRAY[1]);
				currentSelectType = 1;
			}
			else if ( personInvolved.getType().equals(ROLE_ARRAY[2]) ) {
				typeText.setText(ROLE_ARRAY[2]);
				currentSelectType = 2;
			}

			nameText.setText(personInvolved.getName());
			telephoneText.setText(personInvolved.getTelephone());
			
			// The edited row's position, set by HelpAccident's edit button.
			list_Index = getIntent().getExtras().getInt(LIST_INDEX_KEY);
		}

	}

	private void showTypeDialog() {
		// The dialog uses MainScreen's instance as its context, not this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen
				.getInstance());
		builder.setTitle("Please Select..");
		tmpSelectIndex = currentSelectType;
		// currentSelectType marks the preselected row; -1 leaves every row unchecked.
		builder.setSingleChoiceItems(ROLE_ARRAY, currentSelectType,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Tapping a row only previews the role in the field; nothing is committed
						// until DONE.
						tmpSelectIndex = which;
						typeText.setText(ROLE_ARRAY[which]);
					}
				});
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("DONE",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DONE with no row tapped keeps the committed role. For example, opening
						// with Passenger and pressing DONE at once leaves currentSelectType at 1.
						if (tmpSelectIndex != -1) {
							currentSelectType = tmpSelectIndex;
							typeText.setText(ROLE_ARRAY[currentSelectType]);
							if (currentSelectType == 0)
								driverDetail.setVisibility(View.VISIBLE);
							else
								driverDetail.setVisibility(View.GONE);
							tmpSelectIndex = -1;
						}
					}
				});

		final DialogInterface.OnClickListener cancelListener =
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restores the field to the committed role, undoing any preview, or clears
						// it when no role is committed.
						if (currentSelectType != -1)
							typeText.setText(ROLE_ARRAY[currentSelectType]);
						else
							typeText.setText(null);
						tmpSelectIndex = -1;
					}
				};
		builder.setNegativeButton("Cancel", cancelListener);
		// Back or a tap outside drops the pick as Cancel does.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});

		// runOnUiThread runs the action at once when called on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			public void run() {
				builder.show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The type field acts as a button that opens the role picker, not as a text box.
		if (v == typeText)
			showTypeDialog();
		else if (v == discardButton) {
			// Discarding never calls HelpAccident, so the list keeps its earlier state.
			personInvolved = null;
			HomeScreenActivityGroup.getInstance().back();
		} else if (v == saveButton) {
			// The checks run in order, and the first failure shows MISSING_MESSAGE without saving.
			// Only the name is trimmed, so a telephone of " " counts as filled in.
			if (typeText.getText().toString().length() == 0) {
				showMissingMessage();
			} else if (nameText.getText().toString().trim().length() == 0) {
				showMissingMessage();
			} else if (telephoneText.getText().toString().length() == 0) {
				showMissingMessage();
			} else if (currentSelectType == 0
					&& (insuredWithText.getText().toString().length() == 0
							|| regNumText.getText().toString().length() == 0
							|| isKeeper.getCheckedRadioButtonId() == R.id.NO)) {
				MainScreen.getInstance().displayErrorDialogWithMessage(
						"No Details?", WRONG_MESSAGE);
				saveAndExit();
			} else {
				saveAndExit();
			}
		}

	}

	private void showMissingMessage() {
		MainScreen.getInstance().displayErrorDialogWithMessage(
				MISSING_MESSAGE);
	}

	/**
	 * Driver entries are rebuilt as a new object. Other roles update the loaded or default
	 * PersonInvolved in place, or a new one when the loaded person was a driver.
	 */
	private void saveAndExit() {
		if (currentSelectType == 0) {
			DriverInvolved driver = new DriverInvolved();
			driver.setType(ROLE_ARRAY[0]);
			driver.setName(nameText.getText().toString());
			driver.setTelephone(telephoneText.getText().toString());
			driver.setInsureCompany(insuredWithText.getText().toString());
			driver.setRegNumber(regNumText.getText().toString());
			// When neither YES nor NO is checked, isKeeper is false and no keeper name is stored.
			driver.setIsKeeper(isKeeper.getCheckedRadioButtonId() == R.id.YES);
			if (isKeeper.getCheckedRadioButtonId() == R.id.NO) {
				final EditText regKeepName = (EditText) findViewById(R.id.nameOfRegKeepText);
				driver.setRegisterKeeperName(regKeepName.getText().toString());
			}
			personInvolved = driver;
		} else {
			// A driver given another role becomes a plain person, without the vehicle details.
			if (personInvolved instanceof DriverInvolved)
				personInvolved = new PersonInvolved();
			personInvolved.setType(ROLE_ARRAY[currentSelectType]);
			personInvolved.setName(nameText.getText().toString());
			personInvolved.setTelephone(telephoneText.getText().toString());
		}
		// When list_Index is set, the person is passed along with that row position; otherwise the
		// one-argument addPersonInvolved is called.
		if (personInvolved != null){
			if(list_Index != -1)
				HelpAccident.getInstance().addPersonInvolved(personInvolved, list_Index);
			else 
				HelpAccident.getInstance().addPersonInvolved(personInvolved);
		}
		// The screen returns through the activity group whether or not a person was passed on.
		HomeScreenActivityGroup.getInstance().back();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// The keeper-name row is shown only while NO is checked; any other id hides it.
		if (id == R.id.NO) {
			View regKeepLayout = findViewById(R.id.nameOfRegLayout);
			regKeepLayout.setVisibility(View.VISIBLE);
		} else {
			View regKeepLayout = findViewById(R.id.nameOfRegLayout);
			regKeepLayout.setVisibility(View.GONE);

		}

	}

	@Override
	public void onBackPressed() {
		// The back key uses the activity group's back step, so it matches Discard except that
		// personInvolved is not cleared.
		HomeScreenActivityGroup.getInstance().back();
	}
}
