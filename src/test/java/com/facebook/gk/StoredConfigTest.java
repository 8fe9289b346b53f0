/*
 * Shows that configs written to a user's config file before start-up are what the app's
 * ShadowConfigReader returns afterwards. The test saves a session for user 1001 and writes a
 * config list built by configList into that user's data directory. It then runs
 * FlashApplication.onCreate and reads two parameters through the reader instance it held from
 * before. configList builds the FlatBuffers FBConfigList that the file holds, with an entry for
 * every config index up to the larger of the two parameters' indexes.
 */
package com.facebook.gk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.flash.app.FlashApplication;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import com.facebook.mobileconfig.FBBoolConfigParameter;
import com.facebook.mobileconfig.FBConfig;
import com.facebook.mobileconfig.FBConfigField;
import com.facebook.mobileconfig.FBConfigList;
import com.facebook.mobileconfig.FBIntConfigParameter;
import com.facebook.mobileconfig.MobileConfigManagerHolderImpl;
import com.facebook.mobileconfig.MobileConfigParams;
import com.facebook.mobileconfig.codec.ParamBits;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mobile configs that an earlier run stored are what the app reads. */
@RunWith(RobolectricTestRunner.class)
public class StoredConfigTest {

  @Test
  public void mobileConfigStoredForTheUserIsReadAtTheNextStart() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Injector injector = Injector.get(app);
    // The reader is taken before onCreate and read again after it, so the stored values must reach
    // this same instance.
    ShadowConfigReader config = injector.getInstance(ShadowConfigReader.class);
    long showNux = MobileConfigParams.flash_permission_nux_config_should_show_nux;
    long maxDownloads = MobileConfigParams.flash_downloader_config_max_downloads;
    assertFalse(config.getBoolean(showNux));

    // A user logged in, and an earlier fetch stored the user's configs.
    injector.getInstance(ConnectivityMonitor.class).saveSession("alice", "Alice", "token-1",
        "1001", "", "", "c:1001", "i:1001", "g:1001", "e:1001", false, false, 0);
    // The directory is keyed by "1001", the user id the session just saved, under the app's files
    // dir.
    File dir = MobileConfigManagerHolderImpl.getUserDataDir(app.getFilesDir(), "1001");
    dir.mkdirs();
    try (FileOutputStream out =
        new FileOutputStream(new File(dir, MobileConfigManagerHolderImpl.CONFIG_FILE))) {
      out.write(configList(showNux, maxDownloads, 7));
    }

    // Starting the app reads the stored file, after which the held reader answers with the stored
    // values.
    new FlashApplication(app).onCreate();
    assertTrue(config.getBoolean(showNux));
    assertEquals(7L, config.getLong(maxDownloads));
  }

  /** Config list: each parameter is field 0 of its config; only the two given have a value. */
  private static byte[] configList(long boolParam, long longParam, long longValue) {
    FlatBufferBuilder builder = new FlatBufferBuilder();
    // Configs are addressed by index, so the list must reach the larger of the two indexes; for
    // indexes 4 and 9 it holds 10 configs, numbered 0 to 9.
    int count = Math.max(ParamBits.getConfigIndex(boolParam), ParamBits.getConfigIndex(longParam)) + 1;
    int[] configs = new int[count];
    for (int i = 0; i < count; i++) {
      // Every other config still gets one field, with type 0 and value offset 0, so each index up
      // to count - 1 is present.
      byte type = 0;
      int value = 0;
      // If both parameters share a config index, only the bool one is written, since the int
      // branch is an else-if.
      if (i == ParamBits.getConfigIndex(boolParam)) {
        // Type 2 is paired with a bool parameter table holding true, and type 3 below with an int
        // parameter table holding longValue.
        type = 2;
        value = FBBoolConfigParameter.createFBBoolConfigParameter(builder, true);
      } else if (i == ParamBits.getConfigIndex(longParam)) {
        type = 3;
        value = FBIntConfigParameter.createFBIntConfigParameter(builder, longValue);
      }
      // The parameter table is built before the field that points to it, and the field and its
      // vector before the config, because FlatBuffers needs a child finished before a parent can
      // reference it.
      int field = FBConfigField.createFBConfigField(builder, 0, type, value, 0, 0);
      configs[i] = FBConfig.createFBConfig(
          builder, 0, FBConfig.createFieldsVector(builder, new int[] {field}), false, false, 0, 0);
    }
    // Finishing marks the root table, so a reader finds the list from the start of the buffer.
    FBConfigList.finishFBConfigListBuffer(builder, FBConfigList.createFBConfigList(
        builder, FBConfigList.createConfigsVector(builder, configs), 0, 0));
    // sizedByteArray returns just the finished bytes, without the builder's unused space.
    return builder.sizedByteArray();
  }
}
