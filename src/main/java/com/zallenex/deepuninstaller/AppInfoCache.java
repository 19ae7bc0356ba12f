/*
 * Keeps app display records (label, package name, icon) in two places: a database table reached
 * through UninstallDbHelper, and an in-memory map that the constructor fills once. getEntry reads
 * only the map, while hasEntries asks the database each time. save and clear change both stores so
 * they stay in step.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class AppInfoCache {

	private UninstallDbHelper db;
	private HashMap cache;
	
	private Context context;
	
	public AppInfoCache(Context context){
		this.context = context;
		db = new UninstallDbHelper(this.context);
		cache = new HashMap();
		
		Cursor cur = db.queryCache();
		if (cur != null) {
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				AppDisplayInfo entry = new AppDisplayInfo();
				entry.label = cur.getString(cur.getColumnIndex("pkg"));
				entry.packageName = cur.getString(cur.getColumnIndex("appName"));
				
				byte[] iconData = cur.getBlob(cur.getColumnIndex("icon"));
				// Rows stored without icon bytes keep a null icon instead of being decoded.
				if (iconData != null) {
					entry.icon = new BitmapDrawable(
							BitmapFactory.decodeByteArray(iconData, 0, iconData.length));
				}
				
				// A later row with the same key replaces an earlier one in the map.
				cache.put(entry.packageName, entry);
				cur.moveToNext();
			}
			
			cur.close();
		}
	}
	
	public AppDisplayInfo getEntry(String id) {
		return (AppDisplayInfo)cache.get(id);
	}
	
	public boolean hasEntries() {
		boolean hasEntry = false;
		
		Cursor cur = db.queryCache();
		if (cur != null) {
			hasEntry = cur.getCount() > 0;
			cur.close();
		}
		
		return hasEntry;
	}
	
	public boolean save(String packageName, Drawable icon, String label) {
		boolean result = false;
		
		AppDisplayInfo info = new AppDisplayInfo();
		info.label = label;
		info.packageName = packageName;
		info.icon = icon;
    	
    	// The map is updated only when the insert does not return -1, so a failed write leaves
    	// memory unchanged and save returns false.
    	if (db.insertCacheEntry(info) != -1) {
    		cache.put(packageName, info);
    		result = true;
    	}
		
		return result;
	}
	
	public void clear() {
		db.clearCache();
		cache.clear();
	}

}
