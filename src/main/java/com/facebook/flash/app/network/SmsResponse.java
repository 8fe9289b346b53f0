package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of "reg_sms"; a reply at all means the code was sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmsResponse {
}
