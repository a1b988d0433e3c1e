/*
 * Orders AppsListItem objects by app name, ignoring case, for sorting the scan results list. The
 * raw compare casts both arguments, so a list holding anything other than AppsListItem fails with
 * a ClassCastException.
 */
package com.security.antivirusp.remover.scan.protect;

import com.security.antivirusp.remover.scan.protect.adapter.AppsListItem;

import java.util.Comparator;

/**
 * A {@link Comparator} to as the comparing contract used to sort the app names of the attached applications
 */
class AppNameComparator implements Comparator {
    private final ScanResultsActivity activity;

    /**
     * @param activity The activity context
     */
    AppNameComparator(ScanResultsActivity activity) {
        this.activity = activity;
    }

    /**
     * Compare the app name of the two AppsListItems, ignoring case.
     *
     * @param object1 an AppsListItem to be compared
     * @param object2 an AppsListItem to be compared
     * @return the value 0 if the argument is a string lexicographically equal to this string;
     * a value less than 0 if the argument is a string lexicographically greater than this string;
     * and a value greater than 0 if the argument is a string lexicographically less than this string.
     */
    public int compareByName(AppsListItem object1, AppsListItem object2) {
        // compareToIgnoreCase compares character by character after case folding, so Alpha and
        // alpha compare equal and apple sorts before Banana; a null name on either side throws a
        // NullPointerException.
        return object1.getAppName().compareToIgnoreCase(object2.getAppName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((AppsListItem) o1, (AppsListItem) o2);
    }
}
