/*
 * Parses a reply body with Jackson and rejects it in two cases before callers read the result;
 * checkResponse and the instance from create run the same check.
 */
package com.facebook.flash.service.network;

import com.facebook.http.protocol.ServiceException;
import com.facebook.inject.Injector2;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.inject.Singleton;

/**
 * Checks the body of an API reply before it is read as a result. The server answers a request it
 * refuses with an error object in place of the result:
 * {"error": {"title": "...", "message": "..."}}. That reply becomes a ServiceException with the
 * title and message the server gave; a body that is not JSON fails as a parse error.
 */
@Singleton
public class ApiResponseChecker {
  private final ObjectMapper mapper;

  public ApiResponseChecker(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  public final void check(String body) throws IOException {
    JsonNode reply = mapper.readTree(body);
    // An empty body yields no usable node (null or missing), so it fails here instead of reaching
    // the error test.
    if (reply == null || reply.isMissingNode()) {
      throw new IOException("Empty API reply");
    }
    JsonNode error = reply.get("error");
    // A JSON null error, as in {"error": null}, passes. A missing title or message becomes "", so
    // {"error": {"message": "x"}} throws with title "" and message "x".
    if (error != null && !error.isNull()) {
      throw new ServiceException(error.path("title").asText(""), error.path("message").asText(""));
    }
  }

  public final void checkResponse(String body) throws IOException {
    check(body);
  }

  public static final ApiResponseChecker create(Injector2 injector) {
    return new ApiResponseChecker(FlashServiceNetworkModule.provideObjectMapper(injector));
  }
}
