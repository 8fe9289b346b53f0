package com.facebook.v;

/**
 * A small replacement for the outside binary resource (an obfuscated name the app uses): bytes
 * kept somewhere, here always in a file (see b_2).
 */
public interface a_2 {
}
