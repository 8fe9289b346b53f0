package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of "change_name", "change_username" and "change_password"; a reply at all means the
 * change was made.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeNameResponse {
}
