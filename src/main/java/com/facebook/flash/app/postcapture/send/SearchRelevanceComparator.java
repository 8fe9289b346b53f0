/*
 * Ranks send items by how closely their username or display name matches a search query, so closer
 * matches sort earlier. The query is stored with setSearchQuery and read on every comparison, so
 * it must be set before sorting. The matching tests are delegated to PhoneNumberFormatter's
 * startsWith and contains.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.common.PhoneNumberFormatter;

import java.util.Comparator;

public final class SearchRelevanceComparator implements Comparator {

    private String searchQuery;

    @Override
    public final int compare(Object o1, Object o2) {
        return compareBySearch((SendItem) o1, (SendItem) o2);
    }

    public final void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Null and empty both count as having no query.
     */
    public final boolean hasSearchQuery() {
        return this.searchQuery != null && !this.searchQuery.isEmpty();
    }

    /**
     * Applies tie-breakers in a fixed order and returns at the first one that separates the two
     * items. First, when both usernames start with the query, the one of equal length wins. Next,
     * when both names match the space-prefixed query, the one that also matches it with a trailing
     * space wins. Then come username prefix, space-prefixed name match, username containing the
     * query, and name containing the query. If none of these separates them, the result is 0.
     */
    public final int compareBySearch(SendItem item1, SendItem item2) {
        boolean usernameStarts1, usernameStarts2;
        boolean startsWith1, startsWith2;
        String username1 = item1.getUsername();
        String username2 = item2.getUsername();

        usernameStarts1 = PhoneNumberFormatter.startsWith(username1, searchQuery);
        usernameStarts2 = PhoneNumberFormatter.startsWith(username2, searchQuery);
        if (usernameStarts1 && (usernameStarts1 == usernameStarts2)) {
            boolean exact1, exact2;
            // Since the username already passed the startsWith test, equal length marks it as an
            // exact match; for example, query "ann" ranks "ann" above "anna".
            exact1 = (username1.length() == searchQuery.length());
            exact2 = (username2.length() == searchQuery.length());
            if (exact1 != exact2) {
                return exact1 ? -1 : 1;
            }
        }
        // The leading space makes the test below look for " query", so a name beginning with the
        // query matches the same way as a later word: " Ann Lee" is searched for " Lee" or " Ann".
        String displayName1 = " " + item1.getName();
        String displayName2 = " " + item2.getName();
        String searchQueryFull = " " + searchQuery;

        startsWith1 = PhoneNumberFormatter.contains(displayName1, searchQueryFull);
        startsWith2 = PhoneNumberFormatter.contains(displayName2, searchQueryFull);
        if (startsWith1 == startsWith2 && startsWith1) {
            boolean exact1, exact2;
            // With the trailing space added, the test looks for " ann " instead of " ann", so it
            // separates the query as a whole word from a word prefix.
            searchQueryFull += " ";
            exact1 = PhoneNumberFormatter.contains(displayName1, searchQueryFull);
            exact2 = PhoneNumberFormatter.contains(displayName2, searchQueryFull);
            if (exact1 != exact2) {
                return exact1 ? -1 : 1;
            }
        }
        if (usernameStarts1 != usernameStarts2) {
            return usernameStarts1 ? -1 : 1;
        }
        if (startsWith1 != startsWith2) {
            return startsWith1 ? -1 : 1;
        }
        boolean contains1, contains2;
        contains1 = PhoneNumberFormatter.contains(username1, searchQuery);
        contains2 = PhoneNumberFormatter.contains(username2, searchQuery);
        if (contains1 != contains2) {
            return contains1 ? -1 : 1;
        }
        contains1 = PhoneNumberFormatter.contains(displayName1, searchQuery);
        contains2 = PhoneNumberFormatter.contains(displayName2, searchQuery);
        if (contains1 != contains2) {
            return contains1 ? -1 : 1;
        }
        return 0;
    }
}
