/*
 * Plain JSON holder for a trigger's text and preset; unknown keys are ignored.
 */
package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetTriggerRule {

  public String textPreset;

  public String text;
}
