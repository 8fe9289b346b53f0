/*
 * AutoProvider whose get builds a new ProfileCard on every call, taking context and
 * FriendshipActions from AppModule.
 */
package com.facebook.flash.app.friends;

public final class ProfileCardProvider extends com.facebook.inject.AutoProvider {
    /* resolved methods */

        @Override 
        public final Object get () {
            return createProfileCard ();
        }

    /* private methods */

        private ProfileCard createProfileCard () {
            return (new ProfileCard (AppModule.provideAndroidContext(this), AppModule.provideInviteSectionFactory(this)));
        }
}
