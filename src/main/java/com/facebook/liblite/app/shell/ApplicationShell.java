/*
 * The delegate is created in attachBaseContext, before onCreate, so its constructor gets an
 * Application that has a base context but has not yet run onCreate. Each forwarded callback runs
 * the framework's handling first and the delegate's after, except onTerminate, where the delegate
 * goes first. isMainProcess is asked only once; when it is false, delegate stays null and every
 * forwarded call is skipped.
 */
package com.facebook.liblite.app.shell;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.InvocationTargetException;

/**
 * An Application that loads the app's delegate class by name once its base context is attached,
 * and hands it the Application lifecycle. Only the main process gets the delegate: any other
 * process of the app runs as a plain Application.
 */
public abstract class ApplicationShell extends Application {

  /** The delegate; null outside the main process. */
  protected ApplicationDelegate delegate;

  /** The name of the {@link ApplicationDelegate} class to run. */
  protected abstract String getDelegateClassName();

  protected abstract boolean isMainProcess();

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    if (isMainProcess()) {
      delegate = createDelegate(getDelegateClassName());
    }
  }

  private ApplicationDelegate createDelegate(String className) {
    try {
      // Loaded with the application's class loader and initialized at once, so the class's static
      // initializers run here.
      Class<?> delegateClass = Class.forName(className, true, getClassLoader());
      // The class needs a public constructor taking exactly Application; getConstructor finds no
      // other.
      return (ApplicationDelegate) delegateClass.getConstructor(Application.class).newInstance(this);
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | InstantiationException
        | IllegalAccessException e) {
      throw new RuntimeException("Cannot create application delegate " + className, e);
    } catch (InvocationTargetException e) {
      // Passes on the constructor's own exception instead of the reflection wrapper, so the crash
      // shows the real cause.
      throw new RuntimeException("Cannot create application delegate " + className, e.getCause());
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (delegate != null) {
      delegate.onCreate();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (delegate != null) {
      delegate.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (delegate != null) {
      delegate.onLowMemory();
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    if (delegate != null) {
      delegate.onTrimMemory(level);
    }
  }

  @Override
  public void onTerminate() {
    if (delegate != null) {
      delegate.onTerminate();
    }
    super.onTerminate();
  }
}
