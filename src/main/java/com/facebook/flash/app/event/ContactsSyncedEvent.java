package com.facebook.flash.app.event;

/**
 * Posted on the event bus once per run, when the first batch of contact changes has come from
 * the sync store. Carries no fields.
 */
public final class ContactsSyncedEvent {
}
