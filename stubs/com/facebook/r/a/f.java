package com.facebook.r.a;

/**
 * A small replacement for the outside disk cache's key (an obfuscated name the app uses). Its
 * toString() names the entry.
 */
public interface f {
}
