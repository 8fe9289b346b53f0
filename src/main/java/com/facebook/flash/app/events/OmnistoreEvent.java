package com.facebook.flash.app.events;

/**
 * Posted when the sync store has come up for the signed-in user; carries no fields.
 */
public final class OmnistoreEvent {}
