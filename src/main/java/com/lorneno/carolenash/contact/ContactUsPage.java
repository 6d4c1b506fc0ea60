/*
 * Shows the contact screen: fonts loaded from assets are applied to the address lines, and five
 * buttons either start an email or place a call with fixed addresses, numbers and subjects.
 * onCreate wires every button to this activity, and onClick tells them apart by object identity.
 * Back is passed to the enclosing ContactUsGroup.
 */
package com.lorneno.carolenash.contact;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.R;

public class ContactUsPage extends Activity implements View.OnClickListener {

	private static final String EMAIL_ADDRESS = "info@insurer.example";
	private static final String FEEDBACK_EMAIL = "feedback@insurer.example";
	private static final String CUSTOMER_SERVICE_NUM = "01632 960 001"; 
	private static final String QUOTE_NUM = "01632 960 002";
	private static final String CLAIM_NUM = "01632 960 003";  

	private static final String EMAIL_SUBJECT = "Contact \ufffd Example Insurer Mobile App";  
	private static final String FEDDBACK_SUBJECT = "Feedback \ufffd Example Insurer Mobile App";   
	
	
	private Button makeAClaimButton;
	private Button getAQuoteButton;
	private Button customerServiceButton;
	private Button emailButton;
	private Button leaveFeedbackButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

        // Typeface.createFromAsset throws if the named font file is missing from assets, so both
        // files must ship with the app.
        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "helvlightcond.otf");
        final Typeface myBoldTypeface = Typeface.createFromAsset(getAssets(), "helvboldcond.otf");
        
        
        // Each findViewById result is used at once, so every id must exist in the contact_us
        // layout or the cast value is null and the next call fails.
        TextView addrTitle = (TextView)findViewById(R.id.addrTitleTV);
        addrTitle.setTypeface(myBoldTypeface);
        TextView addr = (TextView)findViewById(R.id.addrTV);
        addr.setTypeface(myTypeface); 
        TextView addr1 = (TextView)findViewById(R.id.addrTV1);
        addr1.setTypeface(myTypeface);
        TextView addr2 = (TextView)findViewById(R.id.addrTV2);
        addr2.setTypeface(myTypeface);
        TextView addr3 = (TextView)findViewById(R.id.addrTV3);
        addr3.setTypeface(myTypeface);   
        TextView add4 = (TextView)findViewById(R.id.addrTV4);
        add4.setTypeface(myTypeface);
        TextView addr5 = (TextView)findViewById(R.id.addrTV5);
        addr5.setTypeface(myTypeface); 
        TextView addr6 = (TextView)findViewById(R.id.addrTV6);
        addr6.setTypeface(myTypeface);        
        
        
		//email button
		emailButton = (Button)findViewById(R.id.email);
		// All five buttons share this activity as their listener, and onClick picks the action by
		// comparing the clicked view with the stored fields.
		emailButton.setOnClickListener(this);
		//customer service button
		customerServiceButton = (Button)findViewById(R.id.customerService);
		customerServiceButton.setOnClickListener(this); 
		//get a quote button
		getAQuoteButton = (Button)findViewById(R.id.getQuote);
		getAQuoteButton.setOnClickListener(this);
		//make a claim button
		makeAClaimButton = (Button)findViewById(R.id.makeAClaim);
		makeAClaimButton.setOnClickListener(this);
		//leave feedback button
		leaveFeedbackButton = (Button)findViewById(R.id.feedback);
		leaveFeedbackButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {				
		// Views are compared with ==, not by id. A click from any other view falls through every
		// branch and does nothing.
		if(v == emailButton) {
			MainApplication.sendPlainEmail(this, EMAIL_ADDRESS, EMAIL_SUBJECT);
		} else if(v == customerServiceButton) {
			MainApplication.makeCall(CUSTOMER_SERVICE_NUM, this);
		} else if(v == getAQuoteButton) {
			MainApplication.makeCall(QUOTE_NUM, this);
		} else if(v == makeAClaimButton) {
			MainApplication.makeCall(CLAIM_NUM, this);
		} else if(v == leaveFeedbackButton) {
			MainApplication.sendPlainEmail(this, FEEDBACK_EMAIL, FEDDBACK_SUBJECT);
		} 
	}

	@Override
	public void onBackPressed() {
		// ContactUsGroup holds only this page, so its history has one entry and back() takes its
		// closing branch: it saves and removes the local activities, closes MainScreen's dialogs
		// and finishes the group.
		ContactUsGroup.getInstance().back();
	}
}
