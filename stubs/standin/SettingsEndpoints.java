package standin;

import com.facebook.mobileconfig.FBBoolConfigParameter;
import com.facebook.mobileconfig.FBConfig;
import com.facebook.mobileconfig.FBConfigField;
import com.facebook.mobileconfig.FBConfigList;
import com.facebook.mobileconfig.FBIntConfigParameter;
import com.facebook.mobileconfig.MobileConfigParams;
import com.facebook.mobileconfig.codec.ParamBits;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the API methods of the app's settings, working on the accounts
 * (Accounts), the social state (Social) and the users' settings the sync store keeps (SyncRules),
 * each for the user of the access token; plus the update versions, the app's mobile config and
 * the bug reports.
 *
 * The update versions are the server's own settings, read at each request from the system
 * properties standin.app.latest_version, standin.app.prompt_version and
 * standin.app.expired_version (each "0" when unset: no version is asked to update), and
 * standin.app.build_id with standin.app.download_link for the latest internal build (left out
 * unless both are set).
 *
 * A bug report is written to its own directory under the system property standin.bug_report_dir
 * (default: the directory standin-bug-reports in java.io.tmpdir): report.json with its fields and
 * the user, and each attached file.
 */
final class SettingsEndpoints {
  private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
  private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
  private static final Pattern DISPOSITION_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

  private static final AtomicLong reportCount = new AtomicLong();

  private SettingsEndpoints() {
  }

  static void register(StandInServer server, Accounts accounts, Social social, SyncRules rules) {
    // change_name?name=NAME -> {}: the user's new name.
    server.addApiMethod("change_name", call -> {
      accounts.rename(accounts.forToken(call.authToken).id, call.require("name"));
      return Collections.emptyMap();
    });

    // change_username?username=NAME -> {}: the user's new username, under the username rules.
    server.addApiMethod("change_username", call -> {
      accounts.changeUsername(accounts.forToken(call.authToken).id, call.require("username"));
      return Collections.emptyMap();
    });

    // change_password?new_password=PASSWORD -> {}: the user's new password.
    server.addApiMethod("change_password", call -> {
      accounts.changePassword(accounts.forToken(call.authToken).id, call.require("new_password"));
      return Collections.emptyMap();
    });

    // blocked_users -> {"user_ids", "user_names", "user_usernames"}: the users the user blocked,
    // the three lists in step.
    server.addApiMethod("blocked_users", call -> {
      String userId = accounts.forToken(call.authToken).id;
      List<String> ids = new ArrayList<>();
      List<String> names = new ArrayList<>();
      List<String> usernames = new ArrayList<>();
      for (Accounts.Account other : accounts.all()) {
        if (social.statusOf(userId, other.id) == Social.BLOCKED) {
          ids.add(other.id);
          names.add(other.name);
          usernames.add(other.username);
        }
      }
      Map<String, Object> reply = new LinkedHashMap<>();
      reply.put("user_ids", ids);
      reply.put("user_names", names);
      reply.put("user_usernames", usernames);
      return reply;
    });

    // story_blocked_users -> {"user_ids"}: the friends the user hides their stories from (the
    // story privacy procedure sets them).
    server.addApiMethod("story_blocked_users", call -> {
      String userId = accounts.forToken(call.authToken).id;
      return Collections.singletonMap(
          "user_ids", new ArrayList<>(rules.settings(userId).storyBlocked));
    });

    // app_update?sdk=..&flavor=..&build_type=.. -> {"versions": {"latest", "prompt", "expired",
    // "internal_build": {"build_id", "download_link"}}}.
    server.addApiMethod("app_update", call -> {
      Map<String, Object> versions = new LinkedHashMap<>();
      versions.put("latest", System.getProperty("standin.app.latest_version", "0"));
      versions.put("prompt", System.getProperty("standin.app.prompt_version", "0"));
      versions.put("expired", System.getProperty("standin.app.expired_version", "0"));
      String buildId = System.getProperty("standin.app.build_id");
      String downloadLink = System.getProperty("standin.app.download_link");
      if (buildId != null && downloadLink != null) {
        Map<String, Object> internalBuild = new LinkedHashMap<>();
        internalBuild.put("build_id", buildId);
        internalBuild.put("download_link", downloadLink);
        versions.put("internal_build", internalBuild);
      }
      return Collections.singletonMap("versions", versions);
    });

    // mobileconfig -> {"config": base64 of the config list (FBConfigList)}: the app's mobile
    // config parameters as the server sets them.
    server.addApiMethod("mobileconfig", call -> Collections.singletonMap(
        "config", Base64.getEncoder().encodeToString(mobileConfig())));

    // bug_report (POST, multipart/form-data: text fields and "file" parts) -> {"report_id"}.
    server.addApiMethod("bug_report", call -> {
      Accounts.Account reporter =
          call.authToken == null ? null : accounts.forToken(call.authToken);
      return Collections.singletonMap("report_id", writeReport(call, reporter));
    });
  }

  /**
   * The app's mobile config parameters (MobileConfigParams) as a config list: each parameter is
   * field 0 of its own config, and has a value only where the server sets one, so the app keeps
   * its own default for the others. The server sets flash_app_update_config_should_update (the
   * system property standin.app.should_update, default true: the app checks the update
   * versions) and, when given as standin.app.dogfood_expired_hours, _prompt_hours and
   * _notification_hours, the hours of the employees' dogfood update schedule; and, when given as
   * standin.app.native_camera, flash_native_camera_config_use_native_camera; and it rolls out the
   * chat's presence over MQTT (mc_android_flash_mqtt_presence_rollout_enabled).
   */
  static byte[] mobileConfig() {
    TreeMap<Integer, Field> byConfig = new TreeMap<>();
    for (Field param : MobileConfigParams.class.getFields()) {
      if (Modifier.isStatic(param.getModifiers()) && param.getType() == long.class) {
        byConfig.put(ParamBits.getConfigIndex(paramId(param)), param);
      }
    }
    int count = byConfig.isEmpty() ? 0 : byConfig.lastKey() + 1;
    FlatBufferBuilder builder = new FlatBufferBuilder();
    int[] configs = new int[count];
    for (int i = 0; i < count; i++) {
      Field param = byConfig.get(i);
      int[] fields = new int[0];
      int name = 0;
      if (param != null) {
        Object value = serverValue(param.getName());
        byte valueType = 0;
        int valueOffset = 0;
        if (value instanceof Boolean) {
          valueType = 2;
          valueOffset = FBBoolConfigParameter.createFBBoolConfigParameter(builder, (Boolean) value);
        } else if (value instanceof Long) {
          valueType = 3;
          valueOffset = FBIntConfigParameter.createFBIntConfigParameter(builder, (Long) value);
        }
        fields = new int[] {FBConfigField.createFBConfigField(builder,
            ParamBits.getFieldIndex(paramId(param)), valueType, valueOffset, 0, 0)};
        name = builder.createString(param.getName());
      }
      int fieldVector = FBConfig.createFieldsVector(builder, fields);
      configs[i] = FBConfig.createFBConfig(builder, name, fieldVector, false, false, 0, 0);
    }
    int configVector = FBConfigList.createConfigsVector(builder, configs);
    FBConfigList.finishFBConfigListBuffer(
        builder, FBConfigList.createFBConfigList(builder, configVector, 0, 0));
    return builder.sizedByteArray();
  }

  private static long paramId(Field param) {
    try {
      return param.getLong(null);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The server's value of the parameter, or null to leave the app's default. */
  private static Object serverValue(String param) {
    switch (param) {
      case "flash_app_update_config_should_update":
        return Boolean.parseBoolean(System.getProperty("standin.app.should_update", "true"));
      case "android_flash_employee_dogfood_schedule_expired_hr":
        return Long.getLong("standin.app.dogfood_expired_hours");
      case "flash_permission_nux_config_should_show_nux":
        // The first-run tour is on unless the system property standin.app.show_nux is false.
        return Boolean.parseBoolean(System.getProperty("standin.app.show_nux", "true"));
      case "qe_flash_voice_video_message_audio_message_accounts_target":
      case "qe_flash_voice_video_message_qe_audio_message":
        // Voice messages are on unless the system property standin.app.voice_messages is false.
        return Boolean.parseBoolean(System.getProperty("standin.app.voice_messages", "true"));
      case "android_flash_employee_dogfood_schedule_prompt_hr":
        return Long.getLong("standin.app.dogfood_prompt_hours");
      case "android_flash_employee_dogfood_schedule_notification_hr":
        return Long.getLong("standin.app.dogfood_notification_hours");
      case "mc_android_flash_mqtt_presence_rollout_enabled":
        // The chat's presence goes over MQTT, which the broker routes (topics 143 and 142).
        return Boolean.TRUE;
      case "flash_native_camera_config_use_native_camera":
        // The camera's native capture (and with it the flash button) is on when the system
        // property standin.app.native_camera is true, off when false.
        String nativeCamera = System.getProperty("standin.app.native_camera");
        return nativeCamera == null ? null : Boolean.valueOf(nativeCamera);
      default:
        return null;
    }
  }

  /** The directory bug reports are written to. */
  static File reportDir() {
    return new File(System.getProperty("standin.bug_report_dir",
        new File(System.getProperty("java.io.tmpdir"), "standin-bug-reports").getPath()));
  }

  private static String writeReport(StandInServer.Call call, Accounts.Account reporter)
      throws ApiError {
    Matcher boundary = BOUNDARY.matcher(String.valueOf(call.contentType));
    if (call.contentType == null || !call.contentType.startsWith("multipart/form-data")
        || !boundary.find()) {
      throw new ApiError(400, "Not a report", "A report is sent as multipart/form-data.");
    }
    Map<String, Object> report = new LinkedHashMap<>();
    report.put("reporter_id", reporter == null ? null : reporter.id);
    report.put("reporter_username", reporter == null ? null : reporter.username);
    Map<String, String> fields = new LinkedHashMap<>();
    List<String> files = new ArrayList<>();
    String id = System.currentTimeMillis() + "-" + reportCount.incrementAndGet();
    File dir = new File(reportDir(), id);
    try {
      Files.createDirectories(dir.toPath());
      for (byte[] part : split(call.body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1))) {
        int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (headerEnd < 0) {
          continue;
        }
        String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
        Matcher name = DISPOSITION_NAME.matcher(headers);
        Matcher fileName = DISPOSITION_FILE.matcher(headers);
        if (fileName.find()) {
          String safeName = new File(fileName.group(1)).getName();
          Files.write(new File(dir, safeName).toPath(), content);
          files.add(safeName);
        } else if (name.find()) {
          fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
      }
      report.put("fields", fields);
      report.put("files", files);
      // Written whole, then moved into place: a reader never sees a half-written report.
      File part = new File(dir, "report.json.part");
      new ObjectMapper().writerWithDefaultPrettyPrinter().writeValue(part, report);
      Files.move(part.toPath(), new File(dir, "report.json").toPath(),
          StandardCopyOption.ATOMIC_MOVE);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return id;
  }

  /** The parts between the delimiters, each without the line breaks around it. */
  private static List<byte[]> split(byte[] body, byte[] delimiter) {
    List<byte[]> parts = new ArrayList<>();
    int start = indexOf(body, delimiter, 0);
    while (start >= 0) {
      int from = start + delimiter.length;
      if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
        break;
      }
      int next = indexOf(body, delimiter, from);
      if (next < 0) {
        break;
      }
      int partStart = from + 2;
      int partEnd = next - 2;
      if (partEnd > partStart) {
        parts.add(Arrays.copyOfRange(body, partStart, partEnd));
      }
      start = next;
    }
    return parts;
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
