/*
 * Contract with a single reset method; JsonBindings binds it to DefaultResettable.
 */
package com.facebook.common.json;

public interface Resettable {

  void reset();
}
