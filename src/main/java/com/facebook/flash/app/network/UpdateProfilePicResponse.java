package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of "upload_user_profile_pic" and "update_user_profile_pic".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateProfilePicResponse {
}
