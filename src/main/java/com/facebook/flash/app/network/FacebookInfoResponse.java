package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of "facebook_info", the sign-in with another service's token: the account it signs in
 * to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacebookInfoResponse extends HasUserDataResponse {
}
