/*
 * Fills a referral broadcast receiver's analytics field from the injection module, using this
 * injector as the source.
 */
package com.facebook.flash.app;

import com.facebook.inject.MembersInjector;

public final class ReferralReceiverInjector extends MembersInjector {

  private void inject(ReferralBroadcastReceiver instance) {
    ReferralBroadcastReceiver.injectAnalytics(instance, FlashInjectionModule.provideAnalytics(this));
  }


  @Override
  public final void injectMembers(Object instance) {
    // An instance of any other type fails here with ClassCastException.
    inject((ReferralBroadcastReceiver) instance);
  }


  @Override
  public final boolean equals(Object o) {
    return (o instanceof ReferralReceiverInjector);
  }

}
