package com.facebook.flash.app.data.listener;

import com.google.a.c.cg;

public interface ResultCallback<T> {
  /**
   * Receives the loaded items. ContactManager delivers them on its main-thread executor.
   */
  void onLoaded(cg<T> result);
}
