/*
 * Reads boolean and long parameters from an optimized table laid over a ByteBuffer; the param ID's
 * type bits pick the array and its value index picks the slot. Metadata read through ValueMeta
 * says whether the stored value or the caller's default applies, and which logging id, mode and
 * stack capture exposures use. Exposures are deduplicated per logging id by two latch sets, one
 * per exposure type. The class also serves as the shadow reader of MmapConfigReader, whose results
 * its logShadow methods compare against this table without logging exposures.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.error.ErrorReporter;
import com.facebook.mobileconfig.FBMobileConfigTableOptimized;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.MobileConfigOverridesTable;
import com.facebook.mobileconfig.codec.ParamBits;
import com.facebook.mobileconfig.codec.ValueType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class TableConfigReader extends AbstractConfigReader implements ConfigReader {
  private final FBMobileConfigTableOptimized table;
  private final MobileConfigManagerHolder managerHolder;
  /**
   * One latch per logging id for each exposure type, so each id is logged at most once per type
   * for the life of this reader, and params sharing an id share its latch.
   */
  private final ExposureLatches autoExposed;
  private final ExposureLatches manualExposed;
  /**
   * Fallback meta built from LoggingMode.DISABLED, used whenever a meta read fails.
   */
  private static final int disabledMeta;
  private ErrorReporter logger;
  private static final Class ownerClass;
  KeyedRateLimiter<Long> exposureFilter;

  public TableConfigReader(
      ByteBuffer buf,
      MobileConfigManagerHolder managerHolder,
      MobileConfigOverridesTable maintenanceOverrides,
      KeyedRateLimiter<Long> exposureFilter,
      ErrorReporter logger) {
    super(maintenanceOverrides);
    this.managerHolder = managerHolder;
    this.logger = logger;
    this.exposureFilter = exposureFilter;
    FBMobileConfigTableOptimized configTable;
    // A null buffer leaves table null, and every read then returns the caller's default.
    if (buf != null) {
      configTable = FBMobileConfigTableOptimized.getRootAsFBMobileConfigTableOptimized(buf);
    } else {
      configTable = null;
    }
    this.table = configTable;
    int loggingIdsLength = 0;
    try {
      if (this.table != null) {
        loggingIdsLength = this.table.loggingIdsLength();
      }
    } catch (IndexOutOfBoundsException e) {
      String s = e.getMessage();
      this.logFailure();
      return;
    } catch (BufferUnderflowException e) {
      String s = e.getMessage();
      this.logFailure();
      return;
    } finally {
      this.autoExposed = new ExposureLatches(loggingIdsLength);
      this.manualExposed = new ExposureLatches(loggingIdsLength);
    }
  }

  @Override
  public final boolean readBoolean(long paramID, boolean defaultValue, boolean disableExposure) {
    boolean goodTable;
    if (this.table != null) {
      // Only a param whose type bits say BOOLEAN is read here; any other type returns the default
      // with no exposure.
      ValueType type = ParamBits.getValueType(paramID);
      goodTable = (type == ValueType.BOOLEAN);
    } else {
      goodTable = false;
    }
    if (goodTable) {
      int valueIdx = ParamBits.getValueIndex(paramID);
      byte value;
      try {
        value = this.table.bools(valueIdx);
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
        return defaultValue;
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
        return defaultValue;
      }
      if (!disableExposure) {
        // boolsMeta is read only for an exposure-enabled read whose value byte passes
        // ValueMeta.needsBoolExposure.
        if (ValueMeta.needsBoolExposure(value)) {
          // If the meta read fails, the DISABLED fallback meta is passed on instead.
          int meta = disabledMeta;
          try {
            meta = this.table.boolsMeta(valueIdx);
          } catch (IndexOutOfBoundsException e) {
            String s = e.getMessage();
            this.logFailure();
          } catch (BufferUnderflowException e) {
            String s = e.getMessage();
            this.logFailure();
          }
          this.logExposureByMeta(meta, ExposureType.AUTO_EXPOSURE);
        }
      }
      // A slot marked as default returns the caller's default; otherwise ValueMeta.boolValue
      // decodes the byte.
      if (!ValueMeta.isBoolDefault(value)) {
        defaultValue = ValueMeta.boolValue(value);
        return defaultValue;
      }
    }
    return defaultValue;
  }

  @Override
  public final long readLong(long paramID, long defaultValue, boolean disableExposure) {
    if ((this.table != null) && (ParamBits.getValueType(paramID) == ValueType.LONG)) {
      int valueIdx = ParamBits.getValueIndex(paramID);
      int meta;
      try {
        // The meta word is read first; if that fails, the default is returned with no exposure.
        meta = this.table.longsMeta(valueIdx);
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
        return defaultValue;
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
        return defaultValue;
      }
      if (!disableExposure) {
        // Exposure is attempted only when the meta carries a logging id, and before the value
        // itself is read.
        if (ValueMeta.hasLoggingId(meta)) {
          this.logExposureByMeta(meta, ExposureType.AUTO_EXPOSURE);
        }
      }
      // The longs array is read only when the meta is not flagged as default; a failed read there
      // keeps the caller's default.
      if (!ValueMeta.isDefault(meta)) {
        try {
          defaultValue = this.table.longs(valueIdx);
        } catch (IndexOutOfBoundsException e) {
          String s = e.getMessage();
          this.logFailure();
        } catch (BufferUnderflowException e) {
          String s = e.getMessage();
          this.logFailure();
        }
      }
    }
    return defaultValue;
  }

  /**
   * Precondition: table is non-null, which every caller checks; the param's type bits choose which
   * meta array to index.
   */
  private int readMeta(long param) {
    ValueType type = ParamBits.getValueType(param);
    int valueIdx = ParamBits.getValueIndex(param);
    try {
      switch (type) {
        case BOOLEAN:
          return this.table.boolsMeta(valueIdx);
        case LONG:
          return this.table.longsMeta(valueIdx);
        case STRING:
          return this.table.stringsMeta(valueIdx);
        case DOUBLE:
          return this.table.doublesMeta(valueIdx);
      }
    } catch (IndexOutOfBoundsException e) {
      String s = e.getMessage();
      this.logFailure();
    } catch (BufferUnderflowException e) {
      String s = e.getMessage();
      this.logFailure();
    }
    // A NULL type and every caught failure reach this point, call logFailure and yield the
    // DISABLED fallback meta.
    String.format("Null type specifier is given: %d", param);
    this.logFailure();
    return disabledMeta;
  }

  /**
   * Returns null when there is no table, no logging id in the meta, or the lookup fails.
   */
  private String readLoggingId(long param) {
    String loggingId = null;
    if (this.table != null) {
      int meta = this.readMeta(param);
      try {
        int index;
        if (ValueMeta.hasLoggingId(meta)) {
          index = ValueMeta.loggingIdIndex(meta);
        } else {
          index = -1;
        }
        if (index >= 0) {
          loggingId = this.table.loggingIds(index);
        }
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
      }
    }
    return loggingId;
  }

  @Override
  public final void logExposure(long param, ExposureType type) {
    // Entry point for exposures named by param ID, automatic or manual; the meta is found through
    // the param's value type.
    if (this.table != null) {
      int meta = this.readMeta(param);
      if (ValueMeta.hasLoggingId(meta)) {
        this.logExposureByMeta(meta, type);
      }
    }
  }

  private void logExposureByMeta(int meta, ExposureType type) {
    if ((this.managerHolder != null) && (this.table != null)) {
      if (!ValueMeta.hasLoggingId(meta)) {
        return;
      }
      int index = ValueMeta.loggingIdIndex(meta);
      // The latch is taken before the logging id is read and before the mode check, so an id
      // rejected below stays marked for this exposure type and is not tried again.
      ExposureLatches latches =
          (type == ExposureType.AUTO_EXPOSURE) ? this.autoExposed : this.manualExposed;
      try {
        if (!latches.tryAcquire(index)) {
          return;
        }
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
        return;
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
        return;
      }
      String loggingId;
      try {
        loggingId = this.table.loggingIds(ValueMeta.loggingIdIndex(meta));
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
        return;
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
        return;
      }
      if ((loggingId != null) && !loggingId.isEmpty()) {
        boolean ok = false;
        LoggingMode mode = ValueMeta.loggingMode(meta);
        // Only MANUAL, for non-automatic exposures, and IMPLICIT, for any, are accepted; every
        // other mode from ValueMeta.loggingMode logs nothing, and stack capture is decided
        // separately from the meta.
        switch (mode) {
          case MANUAL:
            if (type != ExposureType.AUTO_EXPOSURE) {
              ok = true;
            }
            break;
          case IMPLICIT:
            ok = true;
            break;
        }
        if (!ok) {
          return;
        }
        String stack = "";
        if (ValueMeta.capturesStack(meta)) {
          stack = AbstractConfigReader.getStackTrace(new Throwable());
        }
        this.managerHolder.logExposure(loggingId, type.getLabel(), stack);
      }
    }
  }

  /**
   * Called by the mmap reader with its result and default; the tag-2 key keeps this apart from
   * plain exposure keys, and bool and long shadow logs share that tag.
   */
  public final void logShadowBoolean(long paramID, boolean actual, boolean actualDefault) {
    long shadowKey = ParamBits.withTag(paramID, (byte) 2);
    if (!this.exposureFilter.tryAcquire(Long.valueOf(shadowKey))) {
      return;
    }
    if (this.managerHolder != null) {
      // Going through getBoolean(long, boolean) applies this reader's own overrides and logs no
      // table exposure.
      boolean legacy = getBoolean(paramID, actualDefault);
      boolean isEqual = legacy == actual;
      int valueIdx = ParamBits.getValueIndex(paramID);
      Long.valueOf(paramID);
      Boolean.valueOf(legacy);
      Boolean.valueOf(actual);
      Boolean.valueOf(isEqual);
      // Arguments are the param ID, whether both agree, this table's value, the type name, the
      // value index and the mmap value; e.g. table false and mmap true give isEqual "false",
      // legacy "false", actual "true".
      this.managerHolder.logShadowResult(
          String.valueOf(paramID),
          String.valueOf(isEqual),
          String.valueOf(legacy),
          "boolean",
          String.valueOf(valueIdx),
          String.valueOf(actual));
    }
  }

  public final void logShadowLong(long paramID, long actual, long actualDefault) {
    long shadowKey = ParamBits.withTag(paramID, (byte) 2);
    if (!this.exposureFilter.tryAcquire(Long.valueOf(shadowKey))) {
      return;
    }
    if (this.managerHolder != null) {
      // getLong(long, long) also passes disableExposure true, so this comparison never logs an
      // exposure.
      long legacy = getLong(paramID, actualDefault);
      boolean isEqual = legacy == actual;
      int valueIdx = ParamBits.getValueIndex(paramID);
      Long.valueOf(paramID);
      Long.valueOf(legacy);
      Long.valueOf(actual);
      Boolean.valueOf(isEqual);
      this.managerHolder.logShadowResult(
          String.valueOf(paramID),
          String.valueOf(isEqual),
          String.valueOf(legacy),
          "long",
          String.valueOf(valueIdx),
          String.valueOf(actual));
    }
  }

  /**
   * Compares the logging id the mmap reader just logged with this table's id for the same param,
   * filtered under tag 3.
   */
  public final void logShadowExposure(long paramID, String actual) {
    long shadowKey = ParamBits.withTag(paramID, (byte) 3);
    if (!this.exposureFilter.tryAcquire(Long.valueOf(shadowKey))) {
      return;
    }
    if (this.managerHolder != null) {
      String shadow = this.readLoggingId(paramID);
      // Null-aware equality: two nulls count as equal, and a missing table id is sent as "null" by
      // String.valueOf.
      boolean isEqual = actual == null ? shadow == null : actual.equals(shadow);
      int valueIdx = ParamBits.getValueIndex(paramID);
      Long.valueOf(paramID);
      Boolean.valueOf(isEqual);
      this.managerHolder.logShadowResult(
          String.valueOf(paramID),
          String.valueOf(isEqual),
          String.valueOf(shadow),
          "exposure",
          String.valueOf(valueIdx),
          String.valueOf(actual));
    }
  }

  private void logFailure() {
    if (this.logger != null) {
      ownerClass.toString();
    }
  }

  static {
    disabledMeta = ValueMeta.encodeMode(LoggingMode.DISABLED);
    ownerClass = TableConfigReader.class;
  }
}
