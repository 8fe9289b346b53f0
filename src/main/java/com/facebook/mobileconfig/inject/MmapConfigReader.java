/*
 * Reads boolean and long parameters from a config list laid over the memory-mapped buffer,
 * locating each value by the config and field indices in the param ID. A read requests an
 * automatic exposure unless disabled, then hands its result to the optional TableConfigReader,
 * which logs how its own table compares. Exposures go to a pending-logs queue when the holder
 * offers one; otherwise they must pass the keyed rate filter and the field's logging mode before
 * the holder logs them under the field's logging id. Bad indices and truncated buffers are caught,
 * and the caller's default is kept.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.error.ErrorReporter;
import com.facebook.mobileconfig.FBBoolConfigParameter;
import com.facebook.mobileconfig.FBConfig;
import com.facebook.mobileconfig.FBConfigField;
import com.facebook.mobileconfig.FBConfigList;
import com.facebook.mobileconfig.FBIntConfigParameter;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.MobileConfigMmapHandle;
import com.facebook.mobileconfig.MobileConfigOverridesTable;
import com.facebook.mobileconfig.codec.ParamBits;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

public class MmapConfigReader extends AbstractConfigReader implements ConfigReader {
  private final MobileConfigManagerHolder managerHolder;
  private final MobileConfigMmapHandle mmapHandle;
  private final KeyedRateLimiter<Long> exposureFilter;
  private final Map<Integer, String> loggingIdMap;
  /**
   * Stays null when there is no handle or no buffer; every read then returns the caller's default
   * with no exposure and no shadow log.
   */
  private FBConfigList configList;
  private ErrorReporter logger;
  private final TableConfigReader shadowReader;
  private static final Class ownerClass;

  public MmapConfigReader(
      MobileConfigMmapHandle mmapHandle,
      MobileConfigManagerHolder managerHolder,
      KeyedRateLimiter<Long> exposureFilter,
      MobileConfigOverridesTable overridesTable,
      Map<Integer, String> loggingIdMap,
      ErrorReporter logger,
      TableConfigReader shadowReader) {
    super(overridesTable);
    ByteBuffer buf;
    this.configList = null;
    this.mmapHandle = mmapHandle;
    this.managerHolder = managerHolder;
    this.loggingIdMap = loggingIdMap;
    this.logger = logger;
    this.shadowReader = shadowReader;
    this.exposureFilter = exposureFilter;
    if (mmapHandle != null) {
      buf = mmapHandle.getJavaByteBuffer();
    } else {
      buf = null;
    }
    if (buf != null) {
      this.configList = FBConfigList.getRootAsFBConfigList(buf);
    }
  }

  @Override
  public final boolean readBoolean(long paramID, boolean defaultValue, boolean disableExposure) {
    if (this.configList != null) {
      // The exposure is requested before the lookup, so it happens even if the field is missing or
      // the read fails.
      if (!disableExposure) {
        this.logExposure(paramID, ExposureType.AUTO_EXPOSURE);
      }
      // Only the config and field indices of the param ID are used here; the value index and type
      // bits are ignored by this reader.
      int configIdx = ParamBits.getConfigIndex(paramID);
      int paramIdx = ParamBits.getFieldIndex(paramID);
      boolean res = defaultValue;
      try {
        FBConfig config = this.configList.configs(configIdx);
        if (config != null) {
          FBConfigField field = config.fields(paramIdx);
          res = extractBoolean(field, defaultValue);
        }
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
      }
      // The shadow reader gets both the result and the original default so it can read its own
      // table with the same fallback.
      if (this.shadowReader != null) {
        this.shadowReader.logShadowBoolean(paramID, res, defaultValue);
      }
      return res;
    }
    return defaultValue;
  }

  @Override
  public final long readLong(long paramID, long defaultValue, boolean disableExposure) {
    // Same flow as readBoolean, with extractLong reading the field.
    if (this.configList != null) {
      if (!disableExposure) {
        this.logExposure(paramID, ExposureType.AUTO_EXPOSURE);
      }
      int configIdx = ParamBits.getConfigIndex(paramID);
      int paramIdx = ParamBits.getFieldIndex(paramID);
      long res = defaultValue;
      try {
        FBConfig config = this.configList.configs(configIdx);
        if (config != null) {
          FBConfigField field = config.fields(paramIdx);
          res = extractLong(field, defaultValue);
        }
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
      }
      if (this.shadowReader != null) {
        this.shadowReader.logShadowLong(paramID, res, defaultValue);
      }
      return res;
    }
    return defaultValue;
  }

  @Override
  public final void logExposure(long param, ExposureType type) {
    if ((this.managerHolder != null) && (this.configList != null)) {
      // A pending-logs holder, directly or as the delegate of a
      // DelegatingMobileConfigManagerHolder, takes the exposure as queued work; the delegate is
      // checked first, and both paths return before the rate filter is consulted.
      if (this.managerHolder instanceof DelegatingMobileConfigManagerHolder) {
        MobileConfigManagerHolder inner =
            ((DelegatingMobileConfigManagerHolder) this.managerHolder).getDelegate();
        if (inner instanceof PendingMobileConfigLogs) {
          ((PendingMobileConfigLogs) inner).queueExposure(param, type);
          return;
        }
      }
      if (this.managerHolder instanceof PendingMobileConfigLogs) {
        ((PendingMobileConfigLogs) this.managerHolder).queueExposure(param, type);
        return;
      }
      // Auto and manual exposures of one param use different filter keys, so one does not suppress
      // the other; e.g. a manual exposure of param P is filtered under P | 1L << 56.
      long exposureKey =
          (type == ExposureType.AUTO_EXPOSURE) ? param : ParamBits.withTag(param, (byte) 1);
      if (!this.exposureFilter.tryAcquire(Long.valueOf(exposureKey))) {
        return;
      }
      int configIdx = ParamBits.getConfigIndex(param);
      int paramIdx = ParamBits.getFieldIndex(param);
      try {
        FBConfig config = this.configList.configs(configIdx);
        if (config != null) {
          FBConfigField field = config.fields(paramIdx);
          if (field != null) {
            boolean includeStack = false;
            LoggingMode mode = LoggingMode.fromCode(field.loggingMode());
            // MANUAL_CAPTURE_STACK sets the stack flag and falls through to MANUAL, so both manual
            // modes drop automatic exposures; IMPLICIT_CAPTURE_STACK only adds the stack, and
            // IMPLICIT has no case and logs without one.
            switch (mode) {
              case DISABLED:
                return;
              case MANUAL_CAPTURE_STACK:
                includeStack = true;
              case MANUAL:
                if (type == ExposureType.AUTO_EXPOSURE) {
                  return;
                }
                break;
              case IMPLICIT_CAPTURE_STACK:
                includeStack = true;
            }
            String loggingID = field.loggingId();
            // A null or empty logging id logs nothing, even though the rate filter was already
            // consulted for this key.
            if ((loggingID != null) && !loggingID.isEmpty()) {
              String stack = "";
              if (includeStack) {
                // A fresh Throwable records the current call stack, reader frames included.
                stack = AbstractConfigReader.getStackTrace(new Throwable());
              }
              // The shadow comparison is logged before the real exposure, using the id read from
              // this config list.
              if (this.shadowReader != null) {
                this.shadowReader.logShadowExposure(param, loggingID);
              }
              this.managerHolder.logExposure(loggingID, type.getLabel(), stack);
            }
          }
        }
      } catch (IndexOutOfBoundsException e) {
        String s = e.getMessage();
        this.logFailure();
      } catch (BufferUnderflowException e) {
        String s = e.getMessage();
        this.logFailure();
      }
    }
  }

  private static boolean extractBoolean(FBConfigField field, boolean defaultValue) {
    // Only a field whose raw valueType code is 2 is read as a bool parameter; a null field, any
    // other code or a missing union value gives the default.
    if ((field != null) && (field.valueType() == 2)) {
      FBBoolConfigParameter param = new FBBoolConfigParameter();
      if (field.value(param) != null) {
        return param.value();
      }
    }
    return defaultValue;
  }

  private static long extractLong(FBConfigField field, long defaultValue) {
    // Same rule as extractBoolean, with code 3 and an int parameter whose value is returned as a
    // long.
    if ((field != null) && (field.valueType() == 3)) {
      FBIntConfigParameter param = new FBIntConfigParameter();
      if (field.value(param) != null) {
        return param.value();
      }
    }
    return defaultValue;
  }

  private void logFailure() {
    if (this.logger != null) {
      ownerClass.toString();
    }
  }

  static {
    ownerClass = MmapConfigReader.class;
  }
}
