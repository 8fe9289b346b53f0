/*
 * Every lifecycle call and every content call is forwarded to one AppCompatDelegate, created on
 * first use, so the support action bar and themed widgets work inside a platform
 * PreferenceActivity. Order matters: onCreate sets the theme and installs the delegate's view
 * factory before super.onCreate, so the first views are inflated through it. The post-create,
 * resume, configuration, start, stop and destroy hooks forward after the platform's own work.
 * Content views and options-menu invalidation go only to the delegate, never to the platform
 * activity.
 */
package com.facebook.flash.app.settings.internal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.StyleIds;

/**
 * A preference screen with the support library's action bar: the platform's PreferenceActivity
 * (its list of preferences, android.R.id.list) shown through an AppCompatDelegate, in the
 * settings theme.
 */
public abstract class BaseFlashActivity extends PreferenceActivity {
  /**
   * Created lazily by getDelegate, so every caller gets the same instance.
   */
  private AppCompatDelegate delegate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must precede super.onCreate so the window is built with the settings theme.
    setTheme(StyleIds.Theme_Settings);
    // AppCompat requires this before super.onCreate, so that inflation through this activity goes
    // through the delegate's factory.
    getDelegate().installViewFactory();
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after the platform's post-create, once the delegate can finish setting up its action
    // bar.
    getDelegate().onPostCreate(savedInstanceState);
  }

  public ActionBar getSupportActionBar() {
    return getDelegate().getSupportActionBar();
  }

  @Override
  public MenuInflater getMenuInflater() {
    // Menus are inflated by the delegate's inflater, so they match the support action bar.
    return getDelegate().getMenuInflater();
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    // The layout goes into the delegate's content area instead of the platform's.
    getDelegate().setContentView(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    getDelegate().setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().setContentView(view, params);
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().addContentView(view, params);
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    getDelegate().onPostResume();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Keeps the support action bar's title in step with the activity's setTitle.
    getDelegate().setTitle(title);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getDelegate().onConfigurationChanged(newConfig);
  }

  @Override
  protected void onStart() {
    super.onStart();
    getDelegate().onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    getDelegate().onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getDelegate().onDestroy();
  }

  @Override
  public void invalidateOptionsMenu() {
    // Deliberately skips super, so only the delegate's menu is rebuilt.
    getDelegate().invalidateOptionsMenu();
  }

  private AppCompatDelegate getDelegate() {
    if (delegate == null) {
      // The null callback means the delegate reports no action-mode events back to this activity.
      delegate = AppCompatDelegate.create(this, null);
    }
    return delegate;
  }
}
