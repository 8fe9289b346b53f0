/*
 * Fills a ViewCountFragment's fields: injectMembers casts the object, obtains each dependency from
 * ViewCountModule using this injector, and passes them to ViewCountFragment.injectMembers. Any two
 * instances compare equal.
 */
package com.facebook.flash.app.mediaviewer.viewcount;

import com.facebook.inject.MembersInjector;

public final class ViewCountFragmentInjector extends MembersInjector {

    @Override
    public final void injectMembers(final Object o) {
        // Passing anything other than a ViewCountFragment throws ClassCastException.
        injectFragment((ViewCountFragment) o);
    }

    private void injectFragment(
            final ViewCountFragment fragment) {
        ViewCountFragment.injectMembers(
                fragment,
                ViewCountModule.provideNetworkExecutor(this),
                ViewCountModule.provideTaskManager(this),
                ViewCountModule.provideListeningExecutor(this));
    }

    @Override
    public final boolean equals(final Object that) {
        return (that instanceof ViewCountFragmentInjector);
    }
}
