package com.facebook.liblite.base.component;

/**
 * A component of the lite app framework, bound for injection; the app's service module offers one
 * but nothing in this code calls a member of it.
 */
public class LiteComponent {
}
