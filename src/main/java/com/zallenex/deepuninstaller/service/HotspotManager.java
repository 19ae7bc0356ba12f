package com.zallenex.deepuninstaller.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hotspot utils, you can manage hotspot though this class.
 * <p>
 * The hotspot methods of WifiManager are hidden, so they are reached through
 * reflection.
 * <p>
 */
public final class HotspotManager {
	private final WifiManager wifiManager;

	/**
	 * Constructor with hotspot context.
	 * 
	 * @param context
	 */
	public HotspotManager(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Constructor with wifimanager.
	 * 
	 * @param wifimanager
	 */
	public HotspotManager(WifiManager wifimanager) {
		wifiManager = wifimanager;
	}

	/**
	 * Set mobile data enable.
	 * 
	 * @param mContext
	 *            context
	 * @param enabled
	 *            enable
	 */
	public static void setMobileDataEnabled(Context mContext, boolean enabled) {
		try {
			final ConnectivityManager conman = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class conmanClass = Class.forName(conman.getClass().getName());
			Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(conman);
			Class iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled",
							Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
			System.out.println("set mobile data endabled..." + enabled);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("set mobile data endabled. errr.." + enabled);
		}

	}

	/**
	 * Whether is mobile data connected.
	 * 
	 * @param mContext
	 *            the context
	 * @return whether is mobile data connected
	 */
	public static boolean isMobileDataConnected(Context mContext) {
		TelephonyManager telephonymanager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonymanager.getDataState() == TelephonyManager.DATA_CONNECTED)
			return true;
		return false;

	}

	/**
	 * Get hotspot state.
	 * 
	 * @return {@link WifiManager.WIFI_AP_STATE_ENABLING},
	 *         {@link WifiManager.WIFI_AP_STATE_ENABLED},
	 *         {@link WifiManager.WIFI_AP_STATE_DISABLING},
	 *         {@link WifiManager.WIFI_AP_STATE_DISABLED},
	 *         {@link WifiManager.WIFI_AP_STATE_FAILED}.
	 */
	public final int getWifiApState() {
		int state = 14;
		try {
			Method method = wifiManager.getClass().getMethod("getWifiApState");
			state = ((Integer) method.invoke(wifiManager)).intValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return state;
	}

	/**
	 * Apply the hotspot config.
	 * 
	 * @param wificonfiguration
	 *            the hotspot config
	 * @return whether operator is success
	 */
	public final boolean applyWifiApConfig(WifiConfiguration wificonfiguration) {
		boolean success = false;
		try {
			Method method = wifiManager.getClass().getMethod(
					"setWifiApConfiguration",
					new Class[] { WifiConfiguration.class });
			Object obj[] = new Object[] { wificonfiguration };
			success = ((Boolean) method.invoke(wifiManager, obj)).booleanValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return success;

	}

	/**
	 * Set hotspot enable.
	 * 
	 * @param wificonfiguration
	 *            hotspot config
	 * @param enabled
	 *            whether enable
	 * @return whether operation is success
	 */
	public final boolean setWifiApEnabled(
			WifiConfiguration wificonfiguration, boolean enabled) {
		boolean success = false;
		try {
			if (enabled) {
				wifiManager.setWifiEnabled(false);
			}
			Method method = wifiManager
					.getClass().getMethod("setWifiApEnabled",
							new Class[] { WifiConfiguration.class, Boolean.TYPE });
			Object obj[] = new Object[] { wificonfiguration,
					Boolean.valueOf(enabled) };
			success = ((Boolean) method.invoke(wifiManager, obj)).booleanValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return success;

	}

	/**
	 * Update hotspot config.
	 * 
	 * @param wificonfiguration
	 *            hotspot config
	 * @return the result code, 14 when the call fails
	 */
	public final int updateWifiApConfig(WifiConfiguration wificonfiguration) {
		int tmp = 14;
		try {
			Method method = wifiManager.getClass().getMethod("setWifiApConfig",
					new Class[] { WifiConfiguration.class });
			Object obj[] = new Object[] { wificonfiguration };
			tmp = ((Integer) method.invoke(wifiManager, obj)).intValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tmp;
	}

	/**
	 * Get hotspot config.
	 * 
	 * @return hotspot config
	 */
	public final WifiConfiguration getWifiApConfiguration() {
		WifiConfiguration wificonfiguration = null;
		try {
			Method method = wifiManager
					.getClass().getMethod("getWifiApConfiguration");
			wificonfiguration = (WifiConfiguration) method.invoke(wifiManager);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return wificonfiguration;
	}
}
