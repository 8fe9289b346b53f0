/*
 * Jackson fills the private field from enc_phone_number, and the getter hands it back unchanged,
 * or null when the reply lacked it.
 */
package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "confirm_reg_sms": the verified phone number in the encrypted form that registration
 * sends back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerificationResponse {
  @JsonProperty("enc_phone_number")
  private String encPhoneNumber;

  public String getEnc_phone_number() {
    return encPhoneNumber;
  }
}
