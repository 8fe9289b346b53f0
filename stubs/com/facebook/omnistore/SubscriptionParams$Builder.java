package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: builds SubscriptionParams.
 */
public final class SubscriptionParams$Builder {

  public SubscriptionParams build() {
    return new SubscriptionParams();
  }
}
