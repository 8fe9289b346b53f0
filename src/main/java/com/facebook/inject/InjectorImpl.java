/*
 * The application's injector. Construction installs a ServiceModule first, then the given modules,
 * then every module they require, breadth-first and once per class. From the collected
 * declarations it keeps one provider per key, wrapped by its scope. It also keeps members
 * injectors by class and multibinding element keys. All of these maps are filled only in the
 * constructor. getInstance first tries the static binding table, guarded per thread against
 * re-entry for the same id. It falls back to the module bindings.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingTable;

import java.lang.annotation.Annotation;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The application's injector: installs the given modules, the modules they require, and a
 * ServiceModule for the application's context and scopes, then resolves their bindings. With
 * static DI on, a type the static binding table builds is taken from that table, so both ways of
 * asking give the same instance.
 */
public class InjectorImpl extends Injector implements ScopeAwareInjector {
  private final Context applicationContext;
  private final BindingTable bindingTable;
  /**
   * The final provider for each key, already wrapped by its scope when the binding named one.
   */
  private final Map<Key<?>, Provider<?>> bindings = new HashMap<Key<?>, Provider<?>>();
  /**
   * Element keys of each multibinding, appended across modules in install order.
   */
  private final Map<Key<?>, List<Key<?>>> multibindings = new HashMap<Key<?>, List<Key<?>>>();
  private final Map<Class<?>, MembersInjector<?>> membersInjectors =
      new HashMap<Class<?>, MembersInjector<?>>();
  /**
   * Each thread's stack starts with the application context and this injector at its base.
   */
  private final ThreadLocal<InjectorThreadStack> threadStacks =
      new ThreadLocal<InjectorThreadStack>() {
        @Override
        protected InjectorThreadStack initialValue() {
          return new InjectorThreadStack(applicationContext, InjectorImpl.this);
        }
      };
  /**
   * The static ids the calling thread is building, so that a case of the table that asks this
   * injector for its own type gets the module's binding.
   */
  private final ThreadLocal<Set<Integer>> staticIdsInProgress = new ThreadLocal<Set<Integer>>() {
    @Override
    protected Set<Integer> initialValue() {
      return new HashSet<Integer>();
    }
  };

  public InjectorImpl(Context context, BindingTable bindingTable, Module... modules) {
    this(context, bindingTable, Arrays.asList(modules));
  }

  /**
   * @param bindingTable the static binding table (StaticDiBindingFactory::createBinding), or null
   *     to resolve every key through the modules
   */
  public InjectorImpl(Context context, BindingTable bindingTable, List<? extends Module> modules) {
    Context appContext = context.getApplicationContext();
    this.applicationContext = appContext != null ? appContext : context;
    this.bindingTable = bindingTable;
    SingletonScope singletonScope = new SingletonScope();
    ContextScope contextScope = new ContextScope(applicationContext);
    List<Module> roots = new ArrayList<Module>();
    // ServiceModule is added first. Because install keeps only the first module of each class, a
    // given module of the same class as ServiceModule would be skipped.
    roots.add(new ServiceModule(this, singletonScope, contextScope, applicationContext));
    roots.addAll(modules);
    install(roots);
  }

  private void install(List<Module> roots) {
    Map<Class<?>, Module> installed = new LinkedHashMap<Class<?>, Module>();
    ArrayDeque<Module> pending = new ArrayDeque<Module>();
    for (Module module : roots) {
      // Deduplication is by class. Two instances of one module class install only the first.
      if (!installed.containsKey(module.getClass())) {
        installed.put(module.getClass(), module);
        pending.add(module);
      }
    }
    List<ModuleBinder> binders = new ArrayList<ModuleBinder>();
    // Required modules are queued behind the current ones, so their configure runs later. Their
    // binders come later in the list, and that order decides ties below.
    while (!pending.isEmpty()) {
      Module module = pending.poll();
      ModuleBinder binder = new ModuleBinderImpl(module);
      module.configure(binder);
      binders.add(binder);
      for (Class<? extends ContactListAdapter> required : binder.getContactListAdapters()) {
        if (!installed.containsKey(required)) {
          // Required modules are always created through their no-argument constructor, never taken
          // from the caller.
          Module requiredModule = construct(required);
          installed.put(required, requiredModule);
          pending.add(requiredModule);
        }
      }
    }

    Map<Class<? extends Annotation>, Scope> scopes =
        new HashMap<Class<? extends Annotation>, Scope>();
    Map<Key<?>, InboxAdapterFactory<?>> chosen = new LinkedHashMap<Key<?>, InboxAdapterFactory<?>>();
    for (ModuleBinder binder : binders) {
      // A later module binding the same scope annotation replaces the scope an earlier one bound.
      scopes.putAll(binder.getScopeAnnotations());
      for (InboxAdapterFactory<?> factory : binder.getAdapterFactories()) {
        InboxAdapterFactory<?> previous = chosen.get(factory.getKey());
        // A default gives way to any other binding of its key.
        if (previous == null || !factory.isDefault() || previous.isDefault()) {
          // Among equal kinds the later binder wins. Two plain bindings of a key keep the later
          // module's, and so do two defaults. A plain binding followed by a default keeps the
          // plain one.
          chosen.put(factory.getKey(), factory);
        }
      }
      for (ContactItem<?> item : binder.getContactItems()) {
        if (item.getMembersInjector() != null) {
          // Members injectors are keyed by class alone. A later module's injector for the same
          // class replaces the earlier one.
          membersInjectors.put(item.getKey().getType(), item.getMembersInjector());
        }
      }
      for (Map.Entry<Key, InboxItem> entry : binder.getItemsByKey().entrySet()) {
        List<Key<?>> elements = multibindings.get(entry.getKey());
        if (elements == null) {
          elements = new ArrayList<Key<?>>();
          multibindings.put(entry.getKey(), elements);
        }
        elements.addAll(((InboxItem<?>) entry.getValue()).getElements());
      }
    }
    // Scopes and members injectors receive this injector only after every module has been
    // configured. By then all bindings they may ask for exist.
    for (Scope scope : scopes.values()) {
      if (scope instanceof InjectorAware) {
        ((InjectorAware) scope).setInjector(this);
      }
    }
    for (MembersInjector<?> membersInjector : membersInjectors.values()) {
      membersInjector.setInjector(this);
    }
    for (InboxAdapterFactory<?> factory : chosen.values()) {
      Provider<?> provider = factory.getProvider();
      if (provider == null) {
        // A binding without a target builds the class itself.
        provider = new InboxAdapterProvider<Object>((Class<Object>) factory.getKey().getType());
      }
      if (provider instanceof InjectorAware) {
        ((InjectorAware) provider).setInjector(this);
      }
      // A scope annotation that no module bound fails construction here, rather than at the first
      // lookup.
      if (factory.getScope() != null) {
        Scope scope = scopes.get(factory.getScope());
        if (scope == null) {
          throw new ProvisioningException("No scope is bound to @" + factory.getScope().getName()
              + ", used by the binding of " + factory.getKey());
        }
        // The provider is given the injector before it is wrapped, so the scope wraps a ready
        // provider.
        provider = scope.scope(provider);
      }
      bindings.put(factory.getKey(), provider);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getInstance(Key<T> key) {
    // An id below zero means the table has no case for this type. add returns false when this
    // thread is already building that id, so a table case that asks for its own type falls through
    // to the module binding instead of recursing.
    if (BindingFlags.enabled && bindingTable != null) {
      int id = BindingKeys.staticIdOf(key.getType(), key.getAnnotationType());
      Set<Integer> inProgress = staticIdsInProgress.get();
      if (id >= 0 && inProgress.add(id)) {
        Object value;
        try {
          value = BindingLookup.get(id, this);
        } finally {
          // Removing the id in finally keeps a failed build from blocking later lookups of the
          // same id on this thread.
          inProgress.remove(id);
        }
        // A case that builds another type than the one asked for leaves it to the modules.
        if (key.getType().isInstance(value)) {
          return (T) value;
        }
      }
    }
    // Reached when the table is off or absent, doesn't know the key, is already building it on
    // this thread, or returned null or another type.
    Provider<?> provider = bindings.get(key);
    if (provider == null) {
      throw new ProvisioningException("No binding for " + key);
    }
    return (T) provider.get();
  }

  @Override
  public <T> Provider<T> getProvider(final Key<T> key) {
    // The returned provider caches nothing; each get() runs a full getInstance, scopes included.
    return new Provider<T>() {
      @Override
      public T get() {
        return getInstance(key);
      }
    };
  }

  @Override
  public <T> Lazy<T> getLazy(Key<T> key) {
    return LazyProviders.of(getProvider(key), this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> Set<T> getSet(Key<T> key) {
    List<Key<?>> elements = multibindings.get(key);
    if (elements == null) {
      throw new ProvisioningException("No multibinding for " + key);
    }
    // Insertion order follows the element keys. Two keys that resolve to the same instance, such
    // as one singleton, leave a single element.
    Set<T> set = new LinkedHashSet<T>();
    for (Key<?> element : elements) {
      set.add((T) getInstance(element));
    }
    return Collections.unmodifiableSet(set);
  }

  @Override
  public Injector getApplicationInjector() {
    return this;
  }

  @Override
  public Injector getScopeUnawareInjector() {
    return this;
  }

  @Override
  public InjectorThreadStack getInjectorThreadStack() {
    return threadStacks.get();
  }

  @Override
  public ScopeAwareInjector getScopeAwareInjector() {
    // Answers the scope entered last on the calling thread, or this injector when none was
    // entered.
    return getInjectorThreadStack().getScopeAwareInjector();
  }

  /**
   * The application's context: the scope of this injector.
   */
  @Override
  public Context getContext() {
    return applicationContext;
  }

  @Override
  public BindingTable getBindingTable() {
    return bindingTable;
  }

  @Override
  protected <T> void injectInstance(Class<T> classKey, T toBeBound) {
    // The lookup is by exact class: an instance's superclass or subclass bindings are not
    // consulted.
    MembersInjector<?> membersInjector = membersInjectors.get(classKey);
    if (membersInjector == null) {
      throw new ProvisioningException("No members injector is bound for " + classKey.getName());
    }
    membersInjector.injectMembers(toBeBound);
  }
}
