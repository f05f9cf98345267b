/*
 * Wraps the private (mode 0) "config" preferences file opened from the given context, exposing it
 * and a synchronous wipe of all its entries.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	Context context;
	SharedPreferences prefs;
    public ConfigPrefs(Context context) {
    	this.context = context;
    	this.prefs = context.getSharedPreferences("config", 0);
    }
    
	public SharedPreferences getPrefs() {
		return this.prefs;
	}
	
	public void clearPrefs() {
		// commit writes to disk before returning, unlike apply.
		prefs.edit().clear().commit();
	}
}
