/*
 * Sticky Service that hands out a LocalBinder and, two seconds after creation, sends message 0 to
 * its ServiceHandler. countForegroundLaunch keeps one counter per package in private
 * SharedPreferences, raising the count for whichever package owns the top running task.
 */
package com.zallenex.deepuninstaller;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class LocalService extends Service {

	private IBinder binder = new LocalBinder(this);
	private Context context;
	protected SharedPreferences prefs = null;
	String currentPackage = "";

	// Counts how often the current foreground package has been seen
	static void countForegroundLaunch(LocalService service) {
		service.prefs = service.getSharedPreferences("qidong", Context.MODE_PRIVATE);
		service.currentPackage = service.getForegroundPackage();
		int count = service.prefs.getInt(service.currentPackage, 0);
		// commit writes synchronously. A package not seen before starts from the default of 0, so
		// its first count stored is 1.
		service.prefs.edit().putInt(service.currentPackage, count + 1).commit();
	}

	protected final String getForegroundPackage(){
		// Asks for at most one task and takes the first entry, so an empty task list would throw
		// here.
		ActivityManager.RunningTaskInfo info = ((ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
	    return info.topActivity.getPackageName();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	Handler handler = new ServiceHandler(this);
	@Override
	public void onCreate(){
		super.onCreate();
		
		context = this;
		
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessageDelayed(msg, 2000L);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		context = this;
		super.onStart(intent, startId);
	}
	
}
