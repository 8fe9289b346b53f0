package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in's media methods over HTTP: an uploaded media id resolves to its bytes, which come
 * whole or by byte range; the asset manifest lists the added assets, whose files resolve the same
 * way; the place search finds places of the data file by name, nearest first.
 */
public class MediaEndpointsTest {
  private final ObjectMapper mapper = new ObjectMapper();
  private StandInServer server;

  @Before
  public void setUp() throws Exception {
    System.setProperty("standin.mqtt.port", "0");
    server = new StandInServer();
    server.start(0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void mediaResolvesAndDownloadsWholeOrByRange() throws Exception {
    byte[] photo = new byte[1000];
    for (int i = 0; i < photo.length; i++) {
      photo[i] = (byte) i;
    }
    String id = server.getMedia().add("100001", Collections.singletonList("message"),
        "image/jpeg", Collections.<String, String>emptyMap(), photo).get(0);

    Reply resolved = get("/v1.2/resolve_media_id?media_ids%5B0%5D=" + id + "&channel=message", null, true);
    assertEquals(200, resolved.status);
    JsonNode urls = mapper.readTree(resolved.body).get("urls");
    assertEquals(1, urls.size());
    String path = new URL(urls.get(0).asText()).getFile();

    Reply whole = get(path, null, true);
    assertEquals(200, whole.status);
    assertArrayEquals(photo, whole.body);

    Reply tail = get(path, "bytes=600-", true);
    assertEquals(206, tail.status);
    assertEquals("bytes 600-999/1000", tail.contentRange);
    assertArrayEquals(Arrays.copyOfRange(photo, 600, 1000), tail.body);

    Reply middle = get(path, "bytes=10-19", true);
    assertArrayEquals(Arrays.copyOfRange(photo, 10, 20), middle.body);
    assertEquals(416, get(path, "bytes=1000-", true).status);

    // With use_redirect the resolve sends the client straight on to the bytes.
    Reply redirect = get("/v1.2/resolve_media_id?media_ids%5B0%5D=" + id
        + "&channel=message&use_redirect=true", null, false);
    assertEquals(302, redirect.status);
    assertArrayEquals(photo, get("/v1.2/resolve_media_id?media_ids%5B0%5D=" + id
        + "&channel=message&use_redirect=true", null, true).body);

    // Unknown media, or media of another channel, is not there.
    assertEquals(404, get("/v1.2/resolve_media_id?media_ids%5B0%5D=42", null, true).status);
    assertEquals(404, get("/v1.2/resolve_media_id?media_ids%5B0%5D=" + id + "&channel=story",
        null, true).status);
  }

  @Test
  public void assetManifestListsAssetsWhoseFilesResolve() throws Exception {
    byte[] archive = {'P', 'K', 3, 4, 1, 2, 3};
    byte[] preview = {(byte) 0x89, 'P', 'N', 'G'};
    String handle = server.getAssets().add(Assets.MASKS, "bunny", "default", archive, preview);

    JsonNode manifest = mapper.readTree(get("/v1.2/flash_asset?version=15", null, true).body);
    assertEquals(1, manifest.get("masks").size());
    JsonNode mask = manifest.get("masks").get(0);
    assertEquals("bunny", mask.get("name").asText());
    assertEquals(handle, mask.get("id").asText());
    assertEquals(0, manifest.get("frames").size());

    assertArrayEquals(archive, get("/v1.2/resolve_everstore_handle?handles%5B0%5D=" + handle
        + "&use_redirect=true", null, true).body);
    assertArrayEquals(preview, get("/v1.2/resolve_everstore_handle?handles%5B0%5D="
        + mask.get("thumbnail_id").asText() + "&use_redirect=true", null, true).body);
  }

  @Test
  public void placeSearchFindsPlacesByNameNearestFirst() throws Exception {
    JsonNode found = mapper.readTree(get("/v1.2/location_search?place_input=park", null, true).body)
        .get("locations");
    assertTrue(found.size() >= 3);
    for (JsonNode place : found) {
      assertTrue(place.get("location_name").asText().toLowerCase().contains("park"));
    }
    // Near San Francisco, its park comes before the New York one.
    JsonNode near = mapper.readTree(get("/v1.2/location_search?place_input=park"
        + "&latitude=37.77&longitude=-122.44", null, true).body).get("locations");
    String first = near.get(0).get("location_name").asText();
    assertTrue(first, first.equals("Dolores Park") || first.equals("Golden Gate Park"));
    JsonNode none = mapper.readTree(get("/v1.2/location_search?place_input=zzzz", null, true).body)
        .get("locations");
    assertEquals(0, none.size());
  }

  private static final class Reply {
    int status;
    byte[] body;
    String contentRange;
  }

  private Reply get(String path, String range, boolean follow) throws IOException {
    HttpURLConnection connection = (HttpURLConnection)
        new URL("http://localhost:" + server.getPort() + path).openConnection();
    connection.setInstanceFollowRedirects(follow);
    if (range != null) {
      connection.setRequestProperty("Range", range);
    }
    Reply reply = new Reply();
    reply.status = connection.getResponseCode();
    reply.contentRange = connection.getHeaderField("Content-Range");
    InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      in.close();
    }
    reply.body = out.toByteArray();
    return reply;
  }
}
