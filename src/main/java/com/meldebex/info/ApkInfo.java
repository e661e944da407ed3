/*
 * Reads the package name and version once, when the class is first used, from BaseApplication's
 * context, which must already exist at that point.
 */
package com.meldebex.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldebex.base.BaseApplication;

/**
 * 应用包名和版本信息
 */
public class ApkInfo {

    /**
     * Declared before VERSION_CODE and VERSION_NAME because static fields initialize in order; a
     * failed lookup gives code 0 and an empty name.
     */
    private static final PackageInfo INFO = getPackageInfo();
    public static final String PACKAGE_NAME = BaseApplication.getContext().getPackageName();
    public static final int VERSION_CODE = INFO == null ? 0 : INFO.versionCode;
    public static final String VERSION_NAME = INFO == null ? "" : INFO.versionName;

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
