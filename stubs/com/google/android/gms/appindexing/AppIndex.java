// Stand-in for the Google App Indexing API: entry point whose API does nothing.
package com.google.android.gms.appindexing;

public final class AppIndex {

    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
