/*
 * Collects a module's binding declarations into lazily created lists, sets and maps. Each bind
 * call appends a new InboxAdapterFactory stamped with the module and key, bindMembers appends a
 * ContactItem, and itemFor returns one InboxItem per key. ignore, addKey, bindScope and
 * addContactListAdapter record ignored keys, extra keys, scope annotations and adapter classes.
 * Getters return the live mutable collection once something was added and an empty immutable one
 * before that, so callers must not add through the result.
 */
package com.facebook.inject;

import com.facebook.inject.binder.AnnotatedBindingBuilder;
import com.facebook.inject.binder.BindingBuilder;
import com.facebook.inject.binder.ContactItemHolder;
import com.facebook.inject.binder.InboxViewHolder;
import com.facebook.inject.binder.LinkedBindingBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModuleBinderImpl implements ModuleBinder {
  /**
   * Null until the first bind; factories keep their call order, and duplicates are kept.
   */
  private List<InboxAdapterFactory> adapterFactories;
  private List<ContactItem> contactItems;
  private final Module module;
  /**
   * One InboxItem per key, created on demand by getOrCreateItem.
   */
  private Map<Key, InboxItem> itemsByKey;
  private Set<Key> keys;
  private Set<Key> ignoredKeys;
  private List<Class<? extends ContactListAdapter>> contactListAdapters;
  /**
   * Filled only through addContactListAdapter.
   */
  private Set<Class<? extends Module>> moduleClasses;
  private Map<Class<? extends Annotation>, Scope> scopeAnnotations;

  public ModuleBinderImpl(Module module) {
    this.module = module;
  }

  @Override
  public final <T> AnnotatedBindingBuilder<T> bind(Class<T> key) {
    // Key.get(key) builds an unannotated key. The factory is already registered before the builder
    // is returned, so it counts even if the builder is never used.
    InboxAdapterFactory<T> factory = newFactory(Key.get(key));
    return new BindingBuilder<T>(factory);
  }

  @Override
  public final <T> LinkedBindingBuilder<T> bind(Key<T> key) {
    InboxAdapterFactory<T> factory = newFactory(key);
    return new BindingBuilder<T>(factory);
  }

  @Override
  public final <T> AnnotatedBindingBuilder<T> bindDefault(Class<T> key) {
    InboxAdapterFactory<T> factory = newFactory(Key.get(key));
    // Same as bind, except the factory is flagged by setDefault before the builder is returned.
    factory.setDefault();
    return new BindingBuilder<T>(factory);
  }

  @Override
  public final <T> LinkedBindingBuilder<T> bindDefault(Key<T> key) {
    InboxAdapterFactory<T> factory = newFactory(key);
    factory.setDefault();
    return new BindingBuilder<T>(factory);
  }

  @Override
  public final <T> InboxViewHolder<T> bindMembers(Class<T> key) {
    ContactItem<T> contactItem = addContactItem(Key.get(key));
    return new ContactItemHolder<T>(contactItem);
  }

  @Override
  public final <T> void bindAssistedProvider(Class<? extends AssistedProvider<T>> key) {
    // Registers the assisted-provider class itself, bound to an InboxAdapterProvider built from
    // that same class.
    bind(key).toProvider(new InboxAdapterProvider(key));
  }

  @Override
  public final void ignore(Class<?> interfaceClass) {
    ignore(Key.get(interfaceClass));
  }

  @Override
  public final void ignore(Class<?> interfaceClass, Class<? extends Annotation> bindingAnnotationType) {
    ignore(Key.get(interfaceClass, bindingAnnotationType));
  }

  @Override
  public final void ignore(Key<?> key) {
    // Set semantics: ignoring a key twice records it once.
    if (ignoredKeys == null) {
      ignoredKeys = Sets.newHashSet();
    }
    ignoredKeys.add(key);
  }

  @Override
  public final <T> InboxItem<T> itemFor(Class<T> interfaceClass) {
    // Repeated calls with an equal key return the same InboxItem.
    return getOrCreateItem(Key.get(interfaceClass));
  }

  @Override
  public final <T> InboxItem<T> itemFor(
      Class<T> interfaceClass, Class<? extends Annotation> bindingAnnotationType) {
    return getOrCreateItem(Key.get(interfaceClass, bindingAnnotationType));
  }

  @Override
  public final <T> InboxItem<T> itemFor(Key<T> key) {
    return getOrCreateItem(key);
  }

  @Override
  public final void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope) {
    if (scopeAnnotations == null) {
      scopeAnnotations = Maps.newHashMap();
    }
    // A later call for the same annotation replaces the earlier scope.
    scopeAnnotations.put(scopeAnnotation, scope);
  }

  @Override
  public final List<InboxAdapterFactory> getAdapterFactories() {
    // Returns the internal list itself once non-null, so later binds show through it; before any
    // bind, callers get an immutable empty list.
    return adapterFactories != null ? adapterFactories : ImmutableList.of();
  }

  @Override
  public final List<ContactItem> getContactItems() {
    return contactItems != null ? contactItems : ImmutableList.of();
  }

  @Override
  public final Set<Key> getIgnoredKeys() {
    return ignoredKeys != null ? ignoredKeys : ImmutableSet.of();
  }

  @Override
  public final Map<Key, InboxItem> getItemsByKey() {
    return itemsByKey != null ? itemsByKey : ImmutableMap.of();
  }

  private <T> InboxAdapterFactory<T> newFactory(Key<T> key) {
    if (adapterFactories == null) {
      adapterFactories = Lists.newArrayList();
    }
    // Each call appends a fresh factory, and nothing checks for an existing factory with the same
    // key, so binding Foo twice yields two entries.
    InboxAdapterFactory<T> factory = new InboxAdapterFactory<T>();
    factory.setModule(module);
    factory.setKey(key);
    adapterFactories.add(factory);
    return factory;
  }

  private <T> ContactItem<T> addContactItem(Key<T> key) {
    if (contactItems == null) {
      contactItems = Lists.newArrayList();
    }
    ContactItem<T> contactItem = new ContactItem<T>();
    contactItem.setModule(module);
    contactItem.setKey(key);
    contactItems.add(contactItem);
    return contactItem;
  }

  private <T> InboxItem<T> getOrCreateItem(Key<T> key) {
    if (itemsByKey == null) {
      itemsByKey = Maps.newHashMap();
    }
    // Relies on Key's equals and hashCode: two itemFor(Foo.class) calls build separate but equal
    // keys, and the second lookup finds the item the first one stored.
    InboxItem<T> item = itemsByKey.get(key);
    if (item == null) {
      item = new InboxItem<T>(key);
      itemsByKey.put(key, item);
    }
    return item;
  }

  @Override
  public final <T> void addKey(Class<T> annotation) {
    // The three addKey variants share one lazily created set, so duplicate keys collapse.
    if (keys == null) {
      keys = Sets.newHashSet();
    }
    keys.add(Key.get(annotation));
  }

  @Override
  public final <T> void addKey(Class<T> key, Class<? extends Annotation> annotation) {
    if (keys == null) {
      keys = Sets.newHashSet();
    }
    keys.add(Key.get(key, annotation));
  }

  @Override
  public final <T> void addKey(Key<T> key) {
    if (keys == null) {
      keys = Sets.newHashSet();
    }
    keys.add(key);
  }

  @Override
  public final Set<Key> getKeys() {
    return keys != null ? keys : ImmutableSet.of();
  }

  private void addModuleClass(Class<? extends Module> moduleKey) {
    if (moduleClasses == null) {
      moduleClasses = Sets.newHashSet();
    }
    // Called only from addContactListAdapter, so moduleClasses holds exactly the adapter classes
    // passed there.
    moduleClasses.add(moduleKey);
  }

  @Override
  public final Set<Class<? extends Module>> getModuleClasses() {
    return moduleClasses == null ? ImmutableSet.of() : moduleClasses;
  }

  @Override
  public final void addContactListAdapter(Class<? extends ContactListAdapter> contactListAdapterKey) {
    if (contactListAdapters == null) {
      contactListAdapters = new ArrayList<Class<? extends ContactListAdapter>>();
    }
    // Each adapter class is recorded twice: in the ordered list, which keeps duplicates, and in
    // moduleClasses, which drops them.
    contactListAdapters.add(contactListAdapterKey);
    addModuleClass(contactListAdapterKey);
  }

  /**
   * Returns the registered {@link ContactListAdapter} classes.
   */
  @Override
  public final List<Class<? extends ContactListAdapter>> getContactListAdapters() {
    return contactListAdapters != null ? contactListAdapters : ImmutableList.of();
  }

  @Override
  public final Map<Class<? extends Annotation>, Scope> getScopeAnnotations() {
    // Live map once any scope is bound; immutable empty map before that.
    return scopeAnnotations == null ? ImmutableMap.of() : scopeAnnotations;
  }
}
