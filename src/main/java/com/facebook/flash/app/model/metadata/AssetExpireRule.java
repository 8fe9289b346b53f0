/*
 * Rule that passes while a fixed month/day/year date still lies after the current moment.
 */
package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetExpireRule implements AssetPassableRule {

  private DateTime mExpireDate;

  public AssetExpireRule(final String expireDateString) {
    // Parses to the start of that day in the default time zone; a string not in MM/dd/yyyy form
    // makes the constructor throw.
    mExpireDate = DateTimeFormat.forPattern("MM/dd/yyyy").parseDateTime(expireDateString);
  }

  @Override
  public boolean passed() {
    return mExpireDate.isAfter(DateTime.now());
  }
}
