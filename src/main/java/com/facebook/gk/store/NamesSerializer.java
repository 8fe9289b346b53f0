/*
 * The serializer for the gk_names file; it declares no members.
 */
package com.facebook.gk.store;

final class NamesSerializer implements Serializer<Object> {
}
