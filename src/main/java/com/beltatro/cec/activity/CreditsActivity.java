package com.beltatro.cec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.beltatro.cec.NavBarUtils;

/**
 * Activity che mostra le informazioni sullo sviluppatore, la descrizione e le credits.
 *
 */
public class CreditsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must precede setContentView, and setCustomNavBar must follow it, for the custom title to
		// be accepted.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.credits); 
		
		NavBarUtils.setCustomNavBar(this);
		
	}

}
