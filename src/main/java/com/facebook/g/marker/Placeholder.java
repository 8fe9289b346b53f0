/*
 * An empty final class that declares no members or behavior.
 */
package com.facebook.g.marker;

public final class Placeholder {
}
