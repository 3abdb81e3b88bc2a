/*
 * Keeps one process-wide holder for a PackageItemInfo. getInstance builds it on the first call,
 * and every later call returns that same holder and ignores its argument.
 */
package app.info;

import android.content.pm.PackageItemInfo;

/**
 * Holds a single shared PackageItemInfo, created on the first request.
 */

public class PackageInfoHolder {
    public PackageInfoHolder(PackageItemInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public static PackageInfoHolder getInstance(PackageItemInfo packageInfo) {
        if (instance == null)
            instance = new PackageInfoHolder(packageInfo);
        return instance;
    }

    public static PackageInfoHolder instance;
    public PackageItemInfo packageInfo;
}
