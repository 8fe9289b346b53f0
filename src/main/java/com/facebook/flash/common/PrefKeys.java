/*
 * Every root hangs under "/", so BASE is "/app" and SESSION is "/session"; NetworkUtils derives
 * its sandbox key from ROOT the same way.
 */
package com.facebook.flash.common;

/**
 * Roots of the app's preference keys.
 */
public final class PrefKeys {
  public static final PrefKey ROOT = new PrefKey("/");
  public static final PrefKey BASE = ROOT.extend("app");
  public static final PrefKey APP_UPDATE = ROOT.extend("app_update");
  public static final PrefKey MEDIA_CACHE = ROOT.extend("media_cache");
  public static final PrefKey SESSION = ROOT.extend("session");
  public static final PrefKey SETTINGS = ROOT.extend("settings");

  private PrefKeys() {
  }
}
