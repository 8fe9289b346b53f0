/*
 * Single check an asset rule answers; true means it is satisfied.
 */
package com.facebook.flash.app.model.metadata;

public interface AssetPassableRule {
  boolean passed();
}
