/*
 * Builds and holds the app's two config readers over the holder's current stored config and
 * overrides, and sends every typed read to the primary one. activate() runs once in the
 * constructor and again whenever the caller wants the readers rebuilt; it replaces both readers
 * under a lock, while reads take the current primary reader without locking. Both readers share
 * one exposure rate limiter, and when shadowReads is set the primary also gets the secondary
 * reader to compare against.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.time.Clock;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.MobileConfigMmapHandle;
import com.facebook.mobileconfig.MobileConfigOverridesTable;

import java.util.Collections;

/**
 * The app's mobile config reader. Reads go to a {@link MmapConfigReader} over the config that the
 * holder's current delegate has stored, with that delegate's overrides; activate() rebuilds the
 * readers after the delegate or its stored config changed. The secondary reader reads the flat
 * table form ({@link TableConfigReader}); the holder keeps none, so it answers with defaults.
 */
public class MobileConfigManagerImpl implements ShadowConfigReader {

  private final Clock clock;
  private final DelegatingMobileConfigManagerHolder holder;
  private final boolean shadowReads;
  /**
   * Volatile because activate() swaps the readers under its lock while the getters read them
   * without it; a read sees either the old reader or the new one, never a half-built one.
   */
  private volatile MmapConfigReader primaryReader;
  private volatile TableConfigReader secondaryReader;

  /**
   * @param shadowReads when true, each read of the primary reader is compared with the secondary
   *     one and the comparison is logged to the holder
   */
  public MobileConfigManagerImpl(
      Clock clock, DelegatingMobileConfigManagerHolder holder, boolean shadowReads) {
    this.clock = clock;
    this.holder = holder;
    this.shadowReads = shadowReads;
    // Called last, once every field it uses is set, so the readers exist before the first read.
    activate();
  }

  public MobileConfigManagerHolder getHolder() {
    return holder;
  }

  /** Rebuilds the readers on the holder's current config and overrides. */
  public synchronized void activate() {
    // Taken once per activation, so a later change to the stored config reaches the readers only
    // through another activate().
    MobileConfigMmapHandle handle = holder.getLatestHandle();
    MobileConfigOverridesTable overrides = holder.getNewOverridesTableIfExists();
    // A fresh limiter on each activation, shared by both readers, so a rebuild drops what the old
    // readers had already counted.
    KeyedRateLimiter<Long> exposureFilter = new KeyedRateLimiter<>(clock);
    TableConfigReader table = new TableConfigReader(null, holder, overrides, exposureFilter, null);
    // The secondary reader is published before the primary, which may hold a reference to this
    // same table.
    secondaryReader = table;
    // The primary gets the table as its comparison reader only when shadowReads is true; with
    // false it gets null and does no comparisons.
    primaryReader = new MmapConfigReader(
        handle,
        holder,
        exposureFilter,
        overrides,
        Collections.<Integer, String>emptyMap(),
        null,
        shadowReads ? table : null);
  }

  @Override
  public ConfigReader getPrimaryReader() {
    return primaryReader;
  }

  @Override
  public ConfigReader getSecondaryReader() {
    return secondaryReader;
  }

  @Override
  public boolean getBoolean(long paramID) {
    // Always goes to the primary reader; the secondary one is reached only through
    // getSecondaryReader() or the primary's shadow comparison.
    return primaryReader.getBoolean(paramID);
  }

  @Override
  public boolean getBoolean(long paramID, boolean defaultValue) {
    return primaryReader.getBoolean(paramID, defaultValue);
  }

  @Override
  public int getInt(long paramID, int defaultValue) {
    return primaryReader.getInt(paramID, defaultValue);
  }

  @Override
  public int getIntNoExposure(long paramID, int defaultValue) {
    return primaryReader.getIntNoExposure(paramID, defaultValue);
  }

  @Override
  public long getLong(long paramID) {
    return primaryReader.getLong(paramID);
  }

  @Override
  public long getLongNoExposure(long paramID) {
    return primaryReader.getLongNoExposure(paramID);
  }

  @Override
  public boolean getBooleanNoExposure(long paramID) {
    return primaryReader.getBooleanNoExposure(paramID);
  }

  @Override
  @Deprecated
  public boolean getBooleanNoExposure(long paramID, boolean defaultValue) {
    return primaryReader.getBooleanNoExposure(paramID, defaultValue);
  }
}
