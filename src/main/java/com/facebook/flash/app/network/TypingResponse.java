package com.facebook.flash.app.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the typing notice sent from the chat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypingResponse {
}
