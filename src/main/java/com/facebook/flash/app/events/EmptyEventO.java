/*
 * Event type with no fields, so only its class carries meaning.
 */
package com.facebook.flash.app.events;

public final class EmptyEventO {}
