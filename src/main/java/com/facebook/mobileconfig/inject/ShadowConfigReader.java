/*
 * A ConfigReader that also exposes its primary and secondary readers.
 */
package com.facebook.mobileconfig.inject;

public interface ShadowConfigReader extends ConfigReader {
  ConfigReader getPrimaryReader();

  ConfigReader getSecondaryReader();
}
