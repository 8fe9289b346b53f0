package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: a request the server refuses, with the HTTP status, and the title
 * and message the app shows the user.
 */
public final class ApiError extends Exception {
  final int status;
  final String title;

  ApiError(int status, String title, String message) {
    super(message);
    this.status = status;
    this.title = title;
  }

  Map<String, Object> toReply() {
    Map<String, Object> error = new LinkedHashMap<>();
    error.put("title", title);
    error.put("message", getMessage());
    return Collections.singletonMap("error", error);
  }
}
