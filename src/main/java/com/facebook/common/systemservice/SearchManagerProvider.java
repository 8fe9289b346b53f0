/*
 * Supplies a SearchManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getSearchManager.
 */
package com.facebook.common.systemservice;

import android.app.SearchManager;

import com.facebook.inject.AutoProvider;

public final class SearchManagerProvider extends AutoProvider<SearchManager> {

  private SearchManager createSearchManager() {
    return SystemServiceLocator.getSearchManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final SearchManager get() {
    return createSearchManager();
  }
}
