/*
 * Runs a WebView page whose address comes from the "url" intent extra, with back, forward,
 * stop/refresh and share buttons. onCreate first calls setupWebView, which finds the view, sets
 * its options and attaches the two clients, and then loads the address or restores saved WebView
 * state. The page client switches the stop/refresh button between its two tags as loading starts
 * and ends, updates back and forward from the history, and injects script that reports
 * document.title through an alert, which the chrome client turns into the activity title. mailto:,
 * tel: and vnd.youtube: links are handed to other apps instead of loading.
 */
package com.lorneno.carolenash.guielement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.lorneno.carolenash.MainApplication;
import com.lorneno.carolenash.MainScreen;
import com.lorneno.carolenash.R;

public class EmbeddedBrowser extends Activity implements View.OnClickListener {
	/**
	 * Loaded instead of inurl when there is no network; the REFRESH branch looks for it to try
	 * inurl again.
	 */
	private static final String ABOUT_URL =  "about:blank";
	private ProgressBar spinner;
	
	WebView webview;
	String inurl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setContentView(R.layout.embeddedbrowser);
        // setupWebView must come after setContentView, since it finds the views, and before any
        // loadUrl, since it assigns webview.
        setupWebView();
        
        Bundle b = getIntent().getExtras();                
        inurl = b.getString("url");    
        spinner = (ProgressBar)findViewById(R.id.spinner);        
        // Saved WebView state wins over the extra. With no saved state and an inurl that is null
        // or "", nothing is loaded.
        if (savedInstanceState != null)
        {
        	WebView mWebView = (WebView)findViewById(R.id.webview);
        	mWebView.restoreState(savedInstanceState);                	
        } else if(inurl != null && !inurl.equals("")) {
        	MainApplication app = (MainApplication)getApplication();
        	if(app.isNetworkAvailable()) {
        		webview.loadUrl(inurl);
        	} else {
        		webview.loadUrl(ABOUT_URL);
        	}
        }        
    } 
    
    public void setupWebView() {
    	
    	 webview = (WebView)findViewById(R.id.webview);
         WebSettings webSettings = webview.getSettings();

         webSettings.setSupportZoom(true);
         webSettings.setJavaScriptEnabled(true);
         webSettings.setBuiltInZoomControls(true);
         webSettings.setUseWideViewPort(true);
         webSettings.setDomStorageEnabled(true);
         webSettings.setLoadWithOverviewMode(true);  
         
         final ImageButton back = (ImageButton)findViewById(R.id.back);
         final ImageButton forward = (ImageButton)findViewById(R.id.forward);         
         final ImageButton stoprefresh = (ImageButton)findViewById(R.id.stoprefresh);
         final ImageButton share = (ImageButton)findViewById(R.id.share);
         
         // The three navigation buttons start disabled and half transparent (alpha 128 of 255)
         // until a page starts or finishes.
         back.setEnabled(false);
         back.setAlpha(128);
         forward.setEnabled(false);
         forward.setAlpha(128);
         stoprefresh.setEnabled(false);
         stoprefresh.setAlpha(128);
         
         
         // onClick dispatches on these tags. stoprefresh's tag is swapped between "REFRESH" and
         // "STOP" by the page callbacks, so one button does both jobs.
         back.setTag("BACK");
         back.setOnClickListener(this);
         forward.setTag("FORWARD");
         forward.setOnClickListener(this);
         stoprefresh.setTag("REFRESH");
         stoprefresh.setImageResource(R.drawable.refresh);
         stoprefresh.setOnClickListener(this);
         share.setTag("SHARE");
         share.setOnClickListener(this);
     	
         webview.setWebViewClient(new WebViewClient()
         {
              @Override
              public void onPageStarted(WebView view, String url, Bitmap icon) {
            	  // When loading starts, the button turns into STOP with the stop image, so a
            	  // click now calls stopLoading.
            	  EmbeddedBrowser.this.setProgressBarIndeterminateVisibility(true);            	  
            	  stoprefresh.setEnabled(true);
            	  stoprefresh.setAlpha(255);
            	  
            	  stoprefresh.setTag("STOP");
            	  stoprefresh.setImageResource(R.drawable.stop);
            
              }

              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                   // Returning true tells the WebView the link was handled here and must not be
                   // loaded; every other scheme returns false and loads in place.
                   boolean bSchemaLoaded = false;

                   if (url.startsWith("mailto:"))
                   {
                        // The recipient runs from the scheme to the query, if there is one.
                        final String recipientEmail = url.replaceFirst("mailto:", "").split("\\?")[0].trim();
                        final Intent e_mail = new Intent(Intent.ACTION_SEND);
                        e_mail.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { recipientEmail });
                        startActivity(e_mail);
                        bSchemaLoaded = true;
                   }
                   else if(url.startsWith("tel:")) {
                	   // ACTION_DIAL opens the dialer with the number filled in; it does not place
                	   // the call.
                	   startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                	   bSchemaLoaded = true;
                   }
                   else if(url.startsWith("vnd.youtube:")) {
                	   // the video id sits between the scheme and the query string
                	   int n = url.indexOf("?");
                	   // Example: "vnd.youtube:abc?x=1" gives the id "abc". Without "?" the id
                	   // runs to the end of the link.
                	   if(n < 0) n = url.length();
                	   if(n > 0) {
                		   // begin is 12, the length of the scheme, so "vnd.youtube:abc?x=1" with
                		   // n = 15 gives substring(12, 15) = "abc".
                		   int begin = "vnd.youtube:".length();
                    	   String videoid = url.substring(begin, n);               	   
                    	   
                    	   // The id is placed into a YouTube watch address and opened with
                    	   // ACTION_VIEW, for whatever app handles that link.
                    	   Intent i = new Intent("android.intent.action.VIEW",
                	                Uri.parse(String.format(
                	                    "http://www.youtube.com/watch?v=%s", videoid)));
                    	   startActivity(i);
                	   }
                	   
                    	   
                	   // The link counts as handled even when no intent was started, so the
                	   // WebView never tries to load the vnd.youtube: address.
                	   bSchemaLoaded = true;
                   }
                   
                   return bSchemaLoaded;                  
                   
              }

              @Override
              public void onPageFinished(WebView view, String url) {
            	  EmbeddedBrowser.this.setProgressBarIndeterminateVisibility(false);
            	  // Back and forward are recomputed from the WebView history after each page, so
            	  // they are enabled only when a step in that direction exists.
            	  if(webview.canGoBack()) {
            		  back.setEnabled(true);
            		  back.setAlpha(255);
            	  } else {
            		  back.setEnabled(false);
            		  back.setAlpha(128);
            	  }
            	  
            	  if(webview.canGoForward()) {
            		  forward.setEnabled(true);
            		  forward.setAlpha(255);            		  
            	  } else {
            		  forward.setEnabled(false);
            		  forward.setAlpha(128);
            	  }
            	  
            	  // When loading ends, the button turns back into REFRESH.
            	  stoprefresh.setEnabled(true);
            	  stoprefresh.setAlpha(255);
            	  stoprefresh.setTag("REFRESH");
            	  stoprefresh.setImageResource(R.drawable.refresh);
            	  
            	  // report the page title back through an alert caught in onJsAlert
            	  webview.loadUrl("javascript:(function() {" +
                          "alert('TITLEBACK::' + document.title);" +
                      "})()");
            	  
            	  // The spinner is hidden only here, so it stays visible until the first page
            	  // finishes.
            	  spinner.setVisibility(View.INVISIBLE);
              }
       });
         
         webview.setWebChromeClient(new WebChromeClient()
         {
              @Override
              public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            	  // "TITLEBACK::" is 11 characters, so substring(11) leaves just the page title;
            	  // any other alert is shown to the user.
            	  if (message.startsWith("TITLEBACK::")) {
            		  EmbeddedBrowser.this.setTitle(message.substring(11));
            	  } else {
            		  // Built on MainScreen, whose window is on screen, like the other dialogs.
            		  new AlertDialog.Builder(MainScreen.getInstance()).setMessage(message).setCancelable(true).show();
            	  }
            	  // confirm ends the page's alert call, and returning true stops the WebView from
            	  // showing its own alert dialog.
            	  result.confirm();
            	  return true;
              }
       });
         
    }    
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
     	// The WebView's back and forward list goes into outState, and onCreate reads it back with
     	// restoreState.
     	WebView mWebView = (WebView)findViewById(R.id.webview);        	
     	mWebView.saveState(outState);
    }
    
  	@Override
	public void onClick(View v) {
		// Each of the four buttons was given a tag in setupWebView, and the tags are compared as
		// strings.
		if(v.getTag().equals("BACK")) {
			webview.goBack();
		} else if(v.getTag().equals("FORWARD")) {
			webview.goForward();
		} else if(v.getTag().equals("STOP")) {
			webview.stopLoading();
		} else if(v.getTag().equals("REFRESH")) {
			// On the blank offline page, refresh loads the original inurl again, for example once
			// the network is back; on any other page it reloads the current one.
			if(webview.getUrl().equalsIgnoreCase(ABOUT_URL)) {				
				webview.clearView();				
				webview.loadUrl(inurl);
			} else {
				webview.reload();
			}
		} else if(v.getTag().equals("SHARE")) {			
			// The list positions match the checks below: 0 sends the link by email, 1 opens it in
			// a browser.
			final CharSequence[] items = {"Email Link", "Open in Browser"};
			ArrayAdapter<CharSequence> shareAdapter = new ArrayAdapter<CharSequence>(MainScreen.getInstance(),
					  R.layout.selectionitem, items);
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainScreen.getInstance() , R.style.popup_theme));
		    builder.setTitle(" ");
		    builder.setAdapter(shareAdapter, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	// The address comes from the current URL, then the original URL, then inurl;
		        	// if all are null or "", neither choice does anything.
		        	String outurl = webview.getUrl();
					 if((outurl == null) || (outurl.equals(""))) {
						 outurl = webview.getOriginalUrl();
					 }
					 if((outurl == null) || (outurl.equals(""))) {
						 outurl = inurl;
					 }
					 
			        if (item == 0) {
			        	if((outurl != null) && (!outurl.equals(""))) {
				        	
			        		final Intent        intent        = new Intent(Intent.ACTION_SEND);
				        	intent.setType("text/html");
				        	intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
				        	// The subject is the activity title, which onJsAlert set from
				        	// document.title once the page finished loading.
				        	intent.putExtra( android.content.Intent.EXTRA_SUBJECT, getTitle());
				        	intent.putExtra( android.content.Intent.EXTRA_TEXT, outurl);
					        startActivity(intent);
			        	}
			        } else if (item == 1) {

			        	if((outurl != null) && (!outurl.equals(""))) {
				        	// Opens the address with ACTION_VIEW, so it leaves the embedded view
				        	// for whatever app handles the link.
				        	Intent i = new Intent("android.intent.action.VIEW",
				                                  Uri.parse(outurl));
				        	startActivity(i);
			        	}
			        }
			    }
		    });
		    AlertDialog alert = builder.create();			            
		    alert.show();	
		}
		
	}

    
    
    /**
     * Back goes through the group that shows this browser, as on the group's other screens.
     */
    @Override
    public void onBackPressed() {
    	((AbstractScreenActivityGroup) getParent()).back();
    }
}
