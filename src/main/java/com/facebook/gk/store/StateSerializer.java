/*
 * The serializer for the gk_state file; it declares no members.
 */
package com.facebook.gk.store;

final class StateSerializer implements Serializer<Object> {
}
