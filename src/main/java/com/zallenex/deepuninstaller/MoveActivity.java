/*
 * Decides in onResume whether a package can be moved right away. getStartupType returning 0 starts
 * MoveService with action 1 and the package, then closes. Any other result shows a dialog whose
 * message is chosen from that value. Confirming passes the package to MoveConfirmListener, and
 * cancelling goes to FinishClickListener.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class MoveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		String pkg = intent.getStringExtra("pkg");
		String label = intent.getStringExtra("name");
		// A missing or empty name falls back to a stock string, so every dialog message has a
		// label.
		if (TextUtils.isEmpty(label))
			label = getString(R.string.move_to_internal_confirmation);
		// Checked in onResume rather than onCreate, so the result is worked out again each time
		// the activity comes back to the front.
		int ret = DeepUninstallerActivity.getStartupType(this, pkg);
		if(ret == 0){
			Intent startServiceIntent = new Intent(getApplicationContext() , MoveService.class);
			startServiceIntent.putExtra("action", 1);
			startServiceIntent.putExtra("pkg", pkg);
			startService(startServiceIntent);
			finish();
		}else {
			String message;
			if(ret == 1){
				message = getString(R.string.install_need_more , label);
			}else if(ret == 2){
				message = getString(R.string.no_rw_permission , label);
			}else {
				message = getString(R.string.no_external_phone , label);
			}
			AlertBuilder builder = new AlertBuilder(this);
			builder.setTitle(R.string.action_move_to_internal);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.del_confirmation_button, new MoveConfirmListener(this, pkg));
			builder.setNegativeButton(R.string.cancel_button, new FinishClickListener(this));
			builder.create();
		}
	}

}
