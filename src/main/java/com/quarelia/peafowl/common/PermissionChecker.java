/*
 * Checks whether a permission is granted to a fixed package name, using the application context
 * read when the class is initialized.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

	private static Context appContext = PeafowlApplication.getContext();
	
	public static boolean hasPermission(String perm) {
    	return PackageManager.PERMISSION_GRANTED == appContext.getPackageManager().checkPermission(perm, "com.quarelia.peafowl.android");
    }
}
