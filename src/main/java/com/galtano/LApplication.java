/*
 * Keeps the application instance in a static field when it is created, so static code such as
 * getMetaData can read the manifest's application meta-data without a Context.
 */
package com.galtano;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class LApplication extends Application {
    public static LApplication mApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
    /**
     * Returns "" only when the package lookup fails; a key absent from the meta-data Bundle yields
     * null from getString.
     */
    public static String getMetaData(String key) {
    	String result = "";
        try {
            PackageManager packageManager = mApplication.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            result = metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
