package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of "users", the user search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResponse {
}
