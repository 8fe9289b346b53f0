/*
 * Declares an empty final class with no fields or methods.
 */
package com.facebook.flash.service.network;

public final class MC {}
