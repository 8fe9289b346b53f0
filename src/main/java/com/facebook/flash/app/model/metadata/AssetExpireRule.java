package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.a.a.b_2;
import org.a.a.d.a_2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetExpireRule implements AssetPassableRule {

  private b_2 mExpireDate;

  public AssetExpireRule(final String expireDateString) {
    // The date must be in month/day/year form, such as "12/31/2016".
    mExpireDate = a_2.a("MM/dd/yyyy").b(expireDateString);
  }

  @Override
  public boolean passed() {
    // Evaluates mExpireDate against the current time on every call, so the result can change
    // without re-parsing.
    return mExpireDate.a(b_2.e());
  }
}
