package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: the options of one subscription. The
 * callers set none.
 */
public final class SubscriptionParams {
}
