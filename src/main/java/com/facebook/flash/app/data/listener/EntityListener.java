/*
 * Generic callbacks for an entity being added, updated or removed.
 */
package com.facebook.flash.app.data.listener;

public interface EntityListener<T> {
  void onAdded(T entity);

  void onUpdated(T entity);

  void onRemoved(T entity);
}
