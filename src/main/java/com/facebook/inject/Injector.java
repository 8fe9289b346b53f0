/*
 * Base of the injectors. Every class-based lookup wraps its arguments in a Key and defers to the
 * Key-based forms that a subclass supplies. The static inject pushes the object's context and
 * enters ContextScope on the application's injector. It then runs the members injector bound for
 * the class and leaves in reverse order. construct is the shared reflective factory for providers,
 * modules and assisted providers.
 */
package com.facebook.inject;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.staticdi.BindingTable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.inject.Provider;

/**
 * Base of the injectors: the application's injector, the context scoped injectors that wrap it, and
 * the generated providers and members injectors that answer through it.
 */
public abstract class Injector implements Injector2 {

  @Override
  public <T> T getInstance(Class<T> type) {
    // Key.get(type) leaves the qualifier null, so these one-argument overloads find only
    // unqualified bindings.
    return getInstance(Key.get(type));
  }

  @Override
  public <T> T getInstance(Class<T> type, Class<? extends Annotation> qualifier) {
    return getInstance(Key.get(type, qualifier));
  }

  @Override
  public <T> Lazy<T> getLazy(Class<T> type) {
    return getLazy(Key.get(type));
  }

  @Override
  public <T> Lazy<T> getLazy(Class<T> type, Class<? extends Annotation> qualifier) {
    return getLazy(Key.get(type, qualifier));
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> type) {
    return getProvider(Key.get(type));
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> type, Class<? extends Annotation> qualifier) {
    return getProvider(Key.get(type, qualifier));
  }

  @Override
  public <T> Set<T> getSet(Class<T> type) {
    return getSet(Key.get(type));
  }

  @Override
  public <T> Set<T> getSet(Class<T> type, Class<? extends Annotation> qualifier) {
    return getSet(Key.get(type, qualifier));
  }

  public abstract <T> Set<T> getSet(Key<T> key);

  /**
   * The injector that resolves bindings without entering any scope.
   */
  public abstract Injector getScopeUnawareInjector();

  /**
   * The static binding table (ids of BindingKeys), or null when none was installed.
   */
  public abstract BindingTable getBindingTable();

  /**
   * Runs the members injector bound for the class on the instance.
   */
  protected abstract <T> void injectInstance(Class<T> classKey, T toBeBound);

  /**
   * Builds the assisted provider of the class, resolving through this injector.
   */
  public <T> AssistedProvider<T> getOnDemandAssistedProviderForStaticDi(
      Class<? extends AssistedProvider<T>> classKey) {
    // The provider is built before it knows any injector; setInjector must run before it is handed
    // out, or its lookups would have nothing to resolve through.
    AssistedProvider<T> provider = construct(classKey);
    provider.setInjector(this);
    return provider;
  }

  /**
   * Builds an instance with the class's no-argument constructor, whatever its visibility.
   */
  static <T> T construct(Class<T> type) {
    try {
      Constructor<T> constructor = type.getDeclaredConstructor();
      // setAccessible lets private and package-private no-argument constructors be used, so bound
      // classes need not expose a public one.
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (NoSuchMethodException e) {
      throw new ProvisioningException("No no-argument constructor in " + type.getName(), e);
    } catch (InstantiationException e) {
      throw new ProvisioningException("Can't create " + type.getName(), e);
    } catch (IllegalAccessException e) {
      throw new ProvisioningException("Can't create " + type.getName(), e);
    } catch (InvocationTargetException e) {
      // The cause is unwrapped so that the exception the constructor itself threw is reported,
      // rather than the reflection wrapper.
      throw new ProvisioningException("Can't create " + type.getName(), e.getCause());
    }
  }

  /**
   * Fills the injected members of an activity, service, view or fragment, inside the scope of its
   * context.
   */
  public static <T> void inject(Class<T> classKey, Object instance) {
    // contextOf throws IllegalArgumentException for objects it can't derive a context from. Such
    // callers must use the three-argument form.
    inject(classKey, instance, contextOf(instance));
  }

  @SuppressWarnings("unchecked")
  public static <T> void inject(Class<T> classKey, Object instance, Context context) {
    Injector injector = get(context);
    InjectorThreadStack stack = injector.getInjectorThreadStack();
    ContextScope scope = injector.getInstance(ContextScope.class);
    // The context is pushed before the scope is entered. The finally block undoes both in reverse
    // order, so the thread's stack stays balanced even when injection throws.
    stack.pushContext(context);
    scope.enterScope(context, stack);
    try {
      injector.injectInstance(classKey, (T) instance);
    } finally {
      ContextScope.exitScope(stack);
      stack.popContext();
    }
  }

  /**
   * The application's injector, held by the application object.
   */
  public static Injector get(Context context) {
    // Falls back to the given context when it reports no application context. The HasInjector
    // check below then applies to whichever one was chosen.
    Context applicationContext = context.getApplicationContext();
    if (applicationContext == null) {
      applicationContext = context;
    }
    if (!(applicationContext instanceof HasInjector)) {
      throw new IllegalStateException(
          "The application " + applicationContext + " does not implement HasInjector");
    }
    Object injector = ((HasInjector) applicationContext).getInjector();
    if (!(injector instanceof Injector2)) {
      throw new IllegalStateException("The application has no injector: " + injector);
    }
    // Going through Injector2 means a scoped or delegating injector held by the application still
    // yields the application's own injector.
    return ((Injector2) injector).getApplicationInjector();
  }

  private static Context contextOf(Object instance) {
    if (instance instanceof Context) {
      return (Context) instance;
    }
    if (instance instanceof View) {
      return ((View) instance).getContext();
    }
    if (instance instanceof android.support.v4.app.Fragment) {
      android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) instance;
      Context context = fragment.getContext();
      // A support fragment's context is null when it is not attached. getActivity is the fallback,
      // and it too may be null then.
      return context != null ? context : fragment.getActivity();
    }
    if (instance instanceof android.app.Fragment) {
      Activity activity = ((android.app.Fragment) instance).getActivity();
      // A platform fragment that is not attached has no activity, so this can return null.
      return activity;
    }
    throw new IllegalArgumentException(
        "No context to inject " + instance.getClass().getName() + " with; pass one");
  }
}
