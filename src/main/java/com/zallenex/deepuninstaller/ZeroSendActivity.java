/*
 * Turns the device into an open Wi-Fi hotspot named after its model and shows the local address on
 * port 9988 as text and QR code. It requires a source extra. Once ConnectionManager binds,
 * onConnected turns mobile data off if it was on, and startHotspot switches Wi-Fi off and enables
 * the access point. Delayed handler messages carry the flow on from there. onDestroy turns the
 * access point off and re-enables Wi-Fi and mobile data where they had been on.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.deepuninstaller.service.ConnectListener;
import com.zallenex.deepuninstaller.service.ConnectionManager;
import com.zallenex.deepuninstaller.service.HotspotManager;
import com.zallenex.deepuninstaller.service.NetworkUtils;
import com.google.zxing.WriterException;

import java.util.BitSet;

public class ZeroSendActivity extends Activity 
	implements View.OnClickListener, ConnectListener {

	WifiManager wifiManager;
    private boolean mobileDataWasOn = false;
    private boolean wifiWasEnabled = false;
    protected ConnectionManager connectionManager;
    
	TextView statusView;
	
	Handler handler;
	String deviceName;
	
	String source = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.zerosend);
    	
    	Intent intent = getIntent();
    	source = intent.getStringExtra("source");
    	String name = intent.getStringExtra("name");
    	
    	// Without a source extra the activity closes with nothing bound, so the cleanup in
    	// onDestroy is skipped.
    	if (source == null) {
    		this.finish();
    	} else {
    		((TextView)this.findViewById(
    				R.id.source_infostring)).setText(this.getString(R.string.fmt_source, name));
    		
        	wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        	handler = new ZeroSendHandler(this);
        	statusView = (TextView)this.findViewById(R.id.status);

        	findViewById(R.id.btn_close).setOnClickListener(this);
        	
        	// Recorded before anything changes Wi-Fi, so onDestroy knows whether to turn it back
        	// on.
        	wifiWasEnabled = wifiManager.isWifiEnabled();
        	connectionManager = new ConnectionManager(this);
        	connectionManager.setListener(this);
        	connectionManager.bind();
    	}
    }
    
    long startTime = 0;
    
	@Override
	public final void onConnected() {
		startTime = System.currentTimeMillis();
		// Turn off mobile data first
		mobileDataWasOn = HotspotManager.isMobileDataConnected(this);
		if (mobileDataWasOn) {
			statusView.setText(R.string.status_waitforclose);
        	HotspotManager.setMobileDataEnabled(this, false);
        	
        	// Instead of starting the hotspot now, message 2 goes to the handler one second later.
        	handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			startHotspot();
		}
	}
	
	final void startHotspot() {
		statusView.setText(R.string.status_turnon_hotspot);
		
		deviceName = Build.MODEL;
		
		boolean success = false;
		String name = deviceName;
		
		WifiManager manager = 
			(WifiManager)getSystemService(Context.WIFI_SERVICE);
		
    	// Wi-Fi must go off first; if this call fails, success stays false and the failure text
    	// shows.
    	if (manager.setWifiEnabled(false)) {
    		HotspotManager tethering = new HotspotManager(manager);
        	WifiConfiguration wifiConfig = tethering.getWifiApConfiguration();
        	wifiConfig.SSID = name;
        	BitSet keyManagement = wifiConfig.allowedKeyManagement;
        	// Clears every key management bit except NONE, which is set, so the network needs no
        	// key.
        	for (int bit = 0; bit < keyManagement.size(); bit ++) {
        		if (bit == WifiConfiguration.KeyMgmt.NONE) {
        			keyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        		} else {
        			keyManagement.set(bit, false);
        		}
        	}
        	wifiConfig.allowedKeyManagement = keyManagement;
        	
        	success = tethering.setWifiApEnabled(wifiConfig, true);
        	if (success) {
        		// State 14 needs the configuration applied once more
        		if (tethering.updateWifiApConfig(wifiConfig) == 14) {
        			success = tethering.applyWifiApConfig(wifiConfig);
        		}
        	}
    	}
    	
    	if (!success) {
    		statusView.setText(R.string.status_hotspot_failed);
    	} else {
    		// On success, message 1 goes to the handler after one second.
    		handler.sendEmptyMessageDelayed(1, 1000);
    	}
	}

	/**
	 * Static and given the activity explicitly; shows address, device name and QR code, or a
	 * no-address status when no local IP is found.
	 */
	static void showShareInfo(ZeroSendActivity activity) {
		String address = NetworkUtils.getLocalIp();
		if (address != null) {
			TextView addressView = (TextView)activity.findViewById(R.id.share_address);
			TextView nameView = (TextView)activity.findViewById(R.id.device_name);
			ImageView qrCodeView = (ImageView)activity.findViewById(R.id.qrcode);
			nameView.setText(activity.deviceName);
			String url = address + ":9988";
			addressView.setText(url);
			
			// QR code side: screen width less a 48dp margin on each side, at least 200px
			int size = activity.getResources().getDisplayMetrics().widthPixels
				- (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f,
						activity.getResources().getDisplayMetrics()) * 2;
			// For example, a 1080-pixel-wide screen at density 3 gives 1080 - 2 * 144 = 792; very
			// narrow screens are raised to 200.
			if (size < 200) {
				size = 200;
			}
			// If encoding fails, the QR view is hidden while the address text still shows.
			try {
				qrCodeView.setImageBitmap(NetworkUtils.createQrCode("http://" + url, size, size));
			} catch (WriterException ex) {
				qrCodeView.setVisibility(View.GONE);
			}
			activity.findViewById(R.id.share_progress).setVisibility(View.GONE);
			activity.findViewById(R.id.share_info).setVisibility(View.VISIBLE);
		} else {
			activity.statusView.setText(R.string.status_no_address);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onDestroy() {
    	if (connectionManager != null) {
    		// Pending messages are dropped first, so none runs against the torn-down activity.
    		handler.removeCallbacksAndMessages(null);
    		connectionManager.sharePath(null);
    		connectionManager.unbind();
    		
    		HotspotManager manager =
    			new HotspotManager(this);
    		WifiConfiguration wifiConfig = manager.getWifiApConfiguration();
    		
    		// Turns the access point off using its current configuration.
    		manager.setWifiApEnabled(wifiConfig, false);
    		
    		if (wifiWasEnabled) {
    			wifiManager.setWifiEnabled(true);
    		}
    		
    		if (mobileDataWasOn) {
    			HotspotManager.setMobileDataEnabled(this, true);
    		}
    	}
    	
    	super.onDestroy();
    }

}
