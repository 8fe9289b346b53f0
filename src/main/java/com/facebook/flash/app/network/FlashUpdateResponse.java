/*
 * Jackson reads a versions object holding three version strings and an optional internal build
 * with its id and download link; every class ignores unknown fields and exposes read-only getters.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "app_update": the app versions the server knows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlashUpdateResponse {
  /**
   * Null when the reply has no versions object.
   */
  @JsonProperty("versions")
  private Versions versions;

  public Versions getVersions() {
    return versions;
  }

  /**
   * The newest version, the oldest version not yet asked to update, the newest version that has
   * expired, and the newest internal build.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Versions {
    @JsonProperty("latest")
    private String latest;
    @JsonProperty("prompt")
    private String prompt;
    @JsonProperty("expired")
    private String expired;
    /**
     * Null when the reply has no internal_build field, so callers check it before reading the
     * build id or link.
     */
    @JsonProperty("internal_build")
    private InternalBuild internalBuild;

    public String getLatest() {
      return latest;
    }

    public String getPrompt() {
      return prompt;
    }

    public String getExpired() {
      return expired;
    }

    public InternalBuild getInternalBuild() {
      return internalBuild;
    }
  }

  /**
   * An internal build: its number and where to download it.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class InternalBuild {
    /**
     * The build id stays a string, exactly as the server sent it.
     */
    @JsonProperty("build_id")
    private String buildId;
    @JsonProperty("download_link")
    private String downloadLink;

    public String getBuildId() {
      return buildId;
    }

    public String getDownloadLink() {
      return downloadLink;
    }
  }
}
