/*
 * What a module declares its bindings, members injectors, multibindings, scopes and required
 * modules into. After configure, InjectorImpl reads the adapter factories, contact items, items by
 * key, required module classes and scope annotations back out through the getters. Many default
 * methods are aliases with no behaviour of their own.
 */
package com.facebook.inject;

import com.facebook.inject.binder.AnnotatedBindingBuilder;
import com.facebook.inject.binder.InboxViewHolder;
import com.facebook.inject.binder.LinkedBindingBuilder;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a module declares into: bindings, members injectors, multibindings, scopes, and the
 * modules it needs.
 */
public interface ModuleBinder {
  <T> AnnotatedBindingBuilder<T> bind(Class<T> key);

  <T> LinkedBindingBuilder<T> bind(Key<T> key);

  /**
   * A binding that any other binding of the same key replaces.
   */
  <T> AnnotatedBindingBuilder<T> bindDefault(Class<T> key);

  <T> LinkedBindingBuilder<T> bindDefault(Key<T> key);

  <T> InboxViewHolder<T> bindMembers(Class<T> key);

  /**
   * Binds the assisted provider class to a new instance of itself.
   */
  <T> void bindAssistedProvider(Class<? extends AssistedProvider<T>> key);

  void ignore(Class<?> interfaceClass);

  void ignore(Class<?> interfaceClass, Class<? extends Annotation> bindingAnnotationType);

  void ignore(Key<?> key);

  /**
   * The multibinding of the type: getSet returns one instance of each binding added to it.
   */
  <T> InboxItem<T> itemFor(Class<T> interfaceClass);

  <T> InboxItem<T> itemFor(Class<T> interfaceClass, Class<? extends Annotation> bindingAnnotationType);

  <T> InboxItem<T> itemFor(Key<T> key);

  /**
   * Every scope annotation used by a binding must be bound by some installed module, or building
   * the injector throws ProvisioningException.
   */
  void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope);

  /**
   * Records a key that must be bound by some module.
   */
  <T> void addKey(Class<T> key);

  <T> void addKey(Class<T> key, Class<? extends Annotation> annotation);

  <T> void addKey(Key<T> key);

  /**
   * Records a module the injector must also install.
   */
  void addContactListAdapter(Class<? extends ContactListAdapter> contactListAdapterKey);

  /**
   * When several factories share a key, a non-default one beats a default, and among factories of
   * the same kind the later module's wins.
   */
  List<InboxAdapterFactory> getAdapterFactories();

  /**
   * Only entries with a non-null members injector are registered, keyed by their key's type.
   */
  List<ContactItem> getContactItems();

  Set<Key> getIgnoredKeys();

  /**
   * Element keys listed here are appended to those of earlier modules for the same key.
   */
  Map<Key, InboxItem> getItemsByKey();

  Set<Key> getKeys();

  Set<Class<? extends Module>> getModuleClasses();

  /**
   * Classes listed here are built with their no-argument constructor and installed once each,
   * after the modules already queued.
   */
  List<Class<? extends ContactListAdapter>> getContactListAdapters();

  /**
   * Merged across modules; a later module's scope for an annotation replaces an earlier one.
   */
  Map<Class<? extends Annotation>, Scope> getScopeAnnotations();

  /**
   * require, install, include, requireModule and installModule all make the same
   * addContactListAdapter call; choosing one changes nothing.
   */
  default void require(Class<? extends ContactListAdapter> module) {
    addContactListAdapter(module);
  }

  default void install(Class<? extends ContactListAdapter> module) {
    addContactListAdapter(module);
  }

  default void include(Class<? extends ContactListAdapter> module) {
    addContactListAdapter(module);
  }

  default void requireModule(Class<? extends ContactListAdapter> module) {
    addContactListAdapter(module);
  }

  default void installModule(Class<? extends ContactListAdapter> module) {
    addContactListAdapter(module);
  }

  /**
   * bindInterface, bindFactory, bindProvider, bindScoped and bindUnqualified all just call bind,
   * adding no qualifier or scope of their own.
   */
  default <T> AnnotatedBindingBuilder<T> bindInterface(Class<T> key) {
    return bind(key);
  }

  default <T> AnnotatedBindingBuilder<T> bindFactory(Class<T> key) {
    return bind(key);
  }

  default <T> AnnotatedBindingBuilder<T> bindProvider(Class<T> key) {
    return bind(key);
  }

  default <T> AnnotatedBindingBuilder<T> bindScoped(Class<T> key) {
    return bind(key);
  }

  default <T> AnnotatedBindingBuilder<T> bindUnqualified(Class<T> key) {
    return bind(key);
  }

  /**
   * bindMembersInjector, bindComponent and bindInjector all just call bindMembers.
   */
  default <T> InboxViewHolder<T> bindMembersInjector(Class<T> key) {
    return bindMembers(key);
  }

  default <T> InboxViewHolder<T> bindComponent(Class<T> key) {
    return bindMembers(key);
  }

  default <T> InboxViewHolder<T> bindInjector(Class<T> key) {
    return bindMembers(key);
  }
}
