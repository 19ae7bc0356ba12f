/*
 * Launch screen that immediately starts DeepUninstallerActivity and finishes itself, so it does
 * not remain on the back stack. Pause and resume are forwarded to Analytics after the superclass
 * calls.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Welcome extends Activity {
	
	private Handler handler = new WelcomeHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        startActivity(new Intent(this, DeepUninstallerActivity.class));
        this.finish();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.a.a.Analytics.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    com.a.a.Analytics.onResume(this);
	}
}
