/*
 * Member injector for MyFriendsFragment. injectMembers casts the instance and passes it, along
 * with user, auth, contacts and data-manager stores from AppModule, to the fragment's static
 * injectDependencies.
 */
package com.facebook.flash.app.friends;

/**
 * Fills MyFriendsFragment's dependencies through its static injectDependencies.
 */
public final class FriendsFragmentInjector extends com.facebook.inject.MembersInjector {
    /* resolved methods */

        @Override 
        public final void injectMembers (Object instance) {
            // Any instance that is not a MyFriendsFragment throws ClassCastException here.
            injectFragment((MyFriendsFragment)instance);
        }

    /* private methods */

        private void injectFragment (MyFriendsFragment instance) {
            MyFriendsFragment.injectDependencies(instance, AppModule.provideUserStore(this), AppModule.provideAuthStore(this), AppModule.provideContactsDataStore(this), AppModule.provideDataManager(this));
        }

    /* virtual methods */

        @Override 
        public final boolean equals (Object that) {
            // Any FriendsFragmentInjector is equal to any other; only null and other types compare
            // unequal.
            if (that == null) return false;
            if (this == that) return true;
            if (!(that instanceof FriendsFragmentInjector))
                return false;
            return (true);
        }
}
