package com.facebook.http.protocol;

import java.io.IOException;

/**
 * A small replacement for the outside HTTP library's service error: an error that the server
 * returned in place of a result, with the title and the message it gave for the user. It is an
 * IOException, so the callers that handle failed requests handle it too.
 */
public class ServiceException extends IOException {
  private final String errorTitle;
  private final String errorMessage;

  public ServiceException(String errorTitle, String errorMessage) {
    super(errorMessage);
    this.errorTitle = errorTitle;
    this.errorMessage = errorMessage;
  }

  public String getErrorTitle() {
    return errorTitle;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
