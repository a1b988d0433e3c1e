/*
 * One scanned app: made by PackageStatsObserver, passed from ScanActivity to ScanResultsActivity
 * as a Parcelable, and shown by AppsListAdapter. The icon is set on the results screen and is not
 * parcelled.
 */
package com.security.antivirusp.remover.scan.protect.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppsListItem implements Parcelable {

    private final String packageName;
    private final String appName;
    private final long cacheSize;
    /**
     * totalSize, version and system have no getters here; they are only carried through the
     * parcel.
     */
    private final long totalSize;
    private final String version;
    private final boolean system;
    private final boolean blacklisted;
    /**
     * The icon is the one mutable field. It is not written to the parcel, so a copy made by
     * createFromParcel has a null icon until setIcon is called.
     */
    private Drawable icon;

    public AppsListItem(String packageName, String appName, long cacheSize, long totalSize,
                        String version, boolean system, boolean blacklisted) {
        this.packageName = packageName;
        this.appName = appName;
        this.cacheSize = cacheSize;
        this.totalSize = totalSize;
        this.version = version;
        this.system = system;
        this.blacklisted = blacklisted;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly. The booleans go
        // out as ints: system true is written as 1 and read back as 1 == 1, which is true.
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeLong(cacheSize);
        dest.writeLong(totalSize);
        dest.writeString(version);
        dest.writeInt(system ? 1 : 0);
        dest.writeInt(blacklisted ? 1 : 0);
    }

    /**
     * Parcel looks up this public static final field by the name CREATOR to rebuild items.
     */
    public static final Creator<AppsListItem> CREATOR = new Creator<AppsListItem>() {
        @Override
        public AppsListItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads happen in constructor
            // parameter order, which is the write order above.
            return new AppsListItem(in.readString(), in.readString(), in.readLong(), in.readLong(),
                    in.readString(), in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public AppsListItem[] newArray(int size) {
            return new AppsListItem[size];
        }
    };
}
