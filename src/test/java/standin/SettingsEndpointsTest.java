package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server's settings methods over HTTP: account changes, block lists, update versions
 * and bug reports.
 */
public class SettingsEndpointsTest {
  private final ObjectMapper mapper = new ObjectMapper();
  private StandInServer server;
  private String token;
  private Accounts.Account ada;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    ada = server.getAccounts().register("ada", "correct-horse", "Ada Lovelace");
    token = server.getAccounts().signIn("ada", "correct-horse");
  }

  @After
  public void tearDown() {
    server.stop();
    System.clearProperty("standin.app.expired_version");
    System.clearProperty("standin.bug_report_dir");
  }

  @Test
  public void nameUsernameAndPasswordChangeOnTheAccount() throws Exception {
    assertEquals(200, call("change_name?name=" + enc("Ada King"), token, null, null).status);
    assertEquals(200, call("change_username?username=ada_king", token, null, null).status);
    assertEquals(200, call("change_password?new_password=battery-staple", token, null, null).status);

    Accounts.Account changed = server.getAccounts().forId(ada.id);
    assertEquals("Ada King", changed.name);
    assertEquals("ada_king", changed.username);
    assertFalse(server.getAccounts().isTaken("ada"));
    // The token given before still signs the user in; the new password is checked.
    assertEquals(ada.id, server.getAccounts().forToken(token).id);
    server.getAccounts().signIn("ada_king", "battery-staple");
    try {
      server.getAccounts().signIn("ada_king", "correct-horse");
      fail("the old password still works");
    } catch (ApiError expected) {
    }
  }

  @Test
  public void aTakenOrBadUsernameAndAShortPasswordAreRefused() throws Exception {
    server.getAccounts().register("grace", "correct-horse", "Grace");
    assertEquals(400, call("change_username?username=GRACE", token, null, null).status);
    assertEquals(400, call("change_username?username=1x", token, null, null).status);
    assertEquals(400, call("change_password?new_password=123", token, null, null).status);
    assertEquals(401, call("change_name?name=Someone", null, null, null).status);
  }

  @Test
  public void blockedUsersListTheUsersTheUserBlocked() throws Exception {
    Accounts.Account grace = server.getAccounts().register("grace", "correct-horse", "Grace");
    server.getSocial().block(ada.id, grace.id);

    JsonNode reply = call("blocked_users", token, null, null).json;
    assertEquals(grace.id, reply.path("user_ids").get(0).asText());
    assertEquals("Grace", reply.path("user_names").get(0).asText());
    assertEquals("grace", reply.path("user_usernames").get(0).asText());

    server.getSocial().unblock(ada.id, grace.id);
    assertEquals(0, call("blocked_users", token, null, null).json.path("user_ids").size());
  }

  @Test
  public void updateVersionsComeFromTheServersSettings() throws Exception {
    assertEquals("0", call("app_update", null, null, null).json.path("versions").path("expired").asText());
    System.setProperty("standin.app.expired_version", "1.2");
    assertEquals("1.2",
        call("app_update", null, null, null).json.path("versions").path("expired").asText());
  }

  @Test
  public void aBugReportIsWritten() throws Exception {
    File dir = Files.createTempDirectory("reports").toFile();
    System.setProperty("standin.bug_report_dir", dir.getPath());
    String boundary = "b0undary";
    String body = "--" + boundary + "\r\n"
        + "Content-Disposition: form-data; name=\"description\"\r\n\r\n"
        + "The camera froze\r\n"
        + "--" + boundary + "\r\n"
        + "Content-Disposition: form-data; name=\"file\"; filename=\"shot.png\"\r\n"
        + "Content-Type: image/png\r\n\r\n"
        + "PNGDATA\r\n"
        + "--" + boundary + "--\r\n";
    Reply reply = call("bug_report", token, "multipart/form-data; boundary=" + boundary,
        body.getBytes(StandardCharsets.UTF_8));
    assertEquals(200, reply.status);

    File report = new File(dir, reply.json.path("report_id").asText());
    JsonNode written = mapper.readTree(new File(report, "report.json"));
    assertEquals("The camera froze", written.path("fields").path("description").asText());
    assertEquals(ada.id, written.path("reporter_id").asText());
    assertEquals("PNGDATA", new String(Files.readAllBytes(new File(report, "shot.png").toPath()),
        StandardCharsets.UTF_8));
    assertTrue(written.path("files").toString().contains("shot.png"));
  }

  @Test
  public void theMobileConfigTurnsOnTheUpdateCheckAndLeavesTheRestToTheApp() throws Exception {
    byte[] config = java.util.Base64.getDecoder().decode(
        call("mobileconfig", null, null, null).json.path("config").asText());
    File file = File.createTempFile("config", ".fb");
    Files.write(file.toPath(), config);
    com.facebook.mobileconfig.inject.MmapConfigReader reader =
        new com.facebook.mobileconfig.inject.MmapConfigReader(
            new com.facebook.mobileconfig.MobileConfigMmapHandle(file), null, null, null,
            java.util.Collections.<Integer, String>emptyMap(), null, null);
    assertTrue(reader.getBooleanNoExposure(
        com.facebook.mobileconfig.MobileConfigParams.flash_app_update_config_should_update));
    // The parameters the server does not set keep the app's defaults.
    assertEquals(-1, reader.getIntNoExposure(
        com.facebook.mobileconfig.MobileConfigParams.android_flash_employee_dogfood_schedule_expired_hr, -1));
    assertEquals(7, reader.getIntNoExposure(
        com.facebook.mobileconfig.MobileConfigParams.flash_media_prefetch_dedup_config_max_times, 7));
    assertFalse(reader.getBooleanNoExposure(
        com.facebook.mobileconfig.MobileConfigParams.qe_flash_android_send_button_hide_save, false));
  }

  private static String enc(String value) throws Exception {
    return URLEncoder.encode(value, "UTF-8");
  }

  private static final class Reply {
    int status;
    JsonNode json;
  }

  private Reply call(String pathAndQuery, String authToken, String contentType, byte[] body)
      throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(
        "http://127.0.0.1:" + server.getPort() + "/v1.2/" + pathAndQuery).openConnection();
    if (authToken != null) {
      connection.setRequestProperty("Authorization", "OAuth " + authToken);
    }
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", contentType);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
    }
    Reply reply = new Reply();
    reply.status = connection.getResponseCode();
    try (InputStream in = reply.status < 400
        ? connection.getInputStream() : connection.getErrorStream()) {
      reply.json = mapper.readTree(in);
    }
    return reply;
  }
}
