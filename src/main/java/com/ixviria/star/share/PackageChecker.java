/*
 * Reports whether a package is installed by trying to create a context for it;
 * NameNotFoundException or any other exception yields false.
 */
package com.ixviria.star.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @ClassName: PackageChecker
 * @Description: 包检查
 */
public class PackageChecker {

	/**
	 * 判断应用是否安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		try {
			context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		return isInstalled;
	}

}
