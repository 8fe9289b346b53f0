package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in server: the places the location search looks in, read from the data file
 * places.tsv beside this class (one place a line: name, address, city, state, latitude,
 * longitude, tab-separated).
 */
public final class Places {
  private static final int MAX_RESULTS = 20;

  /** One place. */
  static final class Place {
    final String name;
    final String address;
    final String city;
    final String state;
    final double latitude;
    final double longitude;

    Place(String[] fields) {
      name = fields[0];
      address = fields[1];
      city = fields[2];
      state = fields[3];
      latitude = Double.parseDouble(fields[4]);
      longitude = Double.parseDouble(fields[5]);
    }

    double distanceTo(double lat, double lon) {
      double dLat = Math.toRadians(latitude - lat);
      double dLon = Math.toRadians(longitude - lon) * Math.cos(Math.toRadians((latitude + lat) / 2));
      return Math.sqrt(dLat * dLat + dLon * dLon);
    }
  }

  private final List<Place> places = new ArrayList<>();

  Places() {
    for (String line : read().split("\n")) {
      if (!line.trim().isEmpty() && !line.startsWith("#")) {
        places.add(new Place(line.split("\t", -1)));
      }
    }
  }

  /** From the class path when the data file was packed with the classes, else from the tree. */
  private static String read() {
    try (InputStream in = Places.class.getResourceAsStream("places.tsv")) {
      if (in != null) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      return new String(Files.readAllBytes(Paths.get(
          System.getProperty("standin.places", "stubs/standin/places.tsv"))), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException("The places data file is missing", e);
    }
  }

  /**
   * The places whose name holds the query (any place without one), nearest to the point first
   * when a point is given, else by name.
   */
  synchronized List<Place> search(String query, final Double latitude, final Double longitude) {
    String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
    List<Place> found = new ArrayList<>();
    for (Place place : places) {
      if (place.name.toLowerCase(Locale.ROOT).contains(needle)) {
        found.add(place);
      }
    }
    if (latitude != null && longitude != null) {
      Collections.sort(found, Comparator.comparingDouble(p -> p.distanceTo(latitude, longitude)));
    } else {
      Collections.sort(found, Comparator.comparing(p -> p.name));
    }
    return found.size() > MAX_RESULTS ? found.subList(0, MAX_RESULTS) : found;
  }
}
