/*
 * Gathers everything a client needs at init through a builder and hands it out by getters, several
 * under the names the client uses. The device id doubles as the client id, the app id serves as
 * the namespace, and the app name plus the client type form the user agent. The builder holds
 * plain fields. build() copies them into an instance with final fields and takes its own
 * unmodifiable copy of the topic list, so later changes to the caller's list don't reach the
 * config.
 */
package com.facebook.mqtt.client;

import android.app.Application;
import android.content.Context;

import com.facebook.rti.mqtt.credentials.MqttCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What MqttClient.init needs: the app, the user and device it connects as, the topics to
 * subscribe, and the listeners. Made with newBuilder().
 *
 * The MQTT client id is the device id. The client keeps its files in the app's files directory,
 * under "mqtt", in a file named after the app id.
 */
public final class MqttInitConfig {
  private final Application application;
  private final String appId;
  private final String appName;
  private final String clientType;
  private final String deviceId;
  private final MqttCredentials credentials;
  private final List<String> topics;
  private final MqttCallback callback;
  private final ReportListener reportListener;
  private final StateListener stateListener;

  private MqttInitConfig(Builder builder) {
    this.application = builder.application;
    this.appId = builder.appId;
    this.appName = builder.appName;
    this.clientType = builder.clientType;
    this.deviceId = builder.deviceId;
    this.credentials = builder.credentials;
    // The list is copied before it is wrapped, so the caller's list can change after build()
    // without affecting the config; a null topics list makes this throw NullPointerException, so
    // setTopics must not be given null.
    this.topics = Collections.unmodifiableList(new ArrayList<String>(builder.topics));
    this.callback = builder.callback;
    this.reportListener = builder.reportListener;
    this.stateListener = builder.stateListener;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public Context getContext() {
    // The Application is returned as a Context; getStorageDir reads its files directory from the
    // same object.
    return application;
  }

  public String getClientId() {
    return deviceId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /**
   * The app's name and the client type, e.g. "App FLASH_AUTH:Android".
   */
  public String getUserAgent() {
    // The two parts are joined with one space; a part left unset appears as "null".
    return appName + " " + clientType;
  }

  public String getNamespace() {
    return appId;
  }

  public File getStorageDir() {
    // A new File is made on each call under the application's files directory; nothing is created
    // on disk here.
    return new File(application.getFilesDir(), "mqtt");
  }

  public MqttCredentials getCredentials() {
    return credentials;
  }

  public List<String> getSubscribedTopics() {
    return topics;
  }

  public MqttCallback getCallback() {
    return callback;
  }

  public ReportListener getReportListener() {
    return reportListener;
  }

  public StateListener getStateListener() {
    return stateListener;
  }

  public static final class Builder {
    private Application application;
    private String appId;
    private String appName;
    private String clientType;
    private String deviceId;
    private MqttCredentials credentials;
    /**
     * Defaults to an empty list so a builder without setTopics still builds; the constructor
     * copies it, so the default being immutable does no harm.
     */
    private List<String> topics = Collections.emptyList();
    private MqttCallback callback;
    private ReportListener reportListener;
    private StateListener stateListener;

    private Builder() {
    }

    public Builder setApplication(Application application) {
      this.application = application;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder setClientType(String clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder setCredentials(MqttCredentials credentials) {
      this.credentials = credentials;
      return this;
    }

    public Builder setTopics(List<String> topics) {
      // Stored as given; the copy is taken only when build() runs the constructor.
      this.topics = topics;
      return this;
    }

    public Builder setPublishArrivedListener(MqttCallback callback) {
      this.callback = callback;
      return this;
    }

    public Builder setNetworkDataUsageListener(ReportListener reportListener) {
      this.reportListener = reportListener;
      return this;
    }

    public Builder setChannelStateListener(StateListener stateListener) {
      this.stateListener = stateListener;
      return this;
    }

    public MqttInitConfig build() {
      // No field is checked, so unset ones are null in the config; each call takes a snapshot of
      // the builder, so later setters don't change configs already built.
      return new MqttInitConfig(this);
    }
  }
}
