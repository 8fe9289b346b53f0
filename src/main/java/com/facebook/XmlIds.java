/*
 * Two XML resource ids as int constants, one apart.
 */
package com.facebook;

/**
 * XML resource ids, consecutive from 2131034112.
 */
public final class XmlIds {
    public static final int file_provider_paths = 2131034112;
    public static final int internal_settings = 2131034113;
}
