package com.facebook.flash.app.login;

/**
 * Represents a page in the registration experience.
 */
public enum RegistrationStep {
  PHONE,
  CONFIRM_PHONE,
  NAME,
  USERNAME,
  PASSWORD,
  REGISTER
}
