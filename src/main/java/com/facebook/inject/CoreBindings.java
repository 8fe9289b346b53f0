/*
 * Registers the default bindings: app and plain Context, both viewer-context qualifiers,
 * ContextScope and Injector, plus members injectors for ContextScopedInjector and
 * InjectableComponent.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.auth.viewercontext.AlternateViewerContextQualifier;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextQualifier;

/**
 * Given a ModuleBinder, binds core types like Context and ViewerContext to the provided ModuleBinder.
 */
final class CoreBindings {
  static void install(ModuleBinder target) {
    // bindDefault marks each factory as a default. ServiceModule.configure later declares Context,
    // @ForAppContext Context and ContextScope again with plain bind, so each of those keys gets
    // two factories.
    target.bindDefault(Context.class).annotatedWith(ForAppContext.class)
        .toProvider(new AnnotatedContextProvider());

    target.bindDefault(Context.class).toProvider(new ContextValueProvider());

    target.bindDefault(ViewerContext.class).annotatedWith(ViewerContextQualifier.class)
        .toProvider(new ViewerContextProvider());
    target.bindDefault(ViewerContext.class).annotatedWith(AlternateViewerContextQualifier.class)
        .toProvider(new AlternateViewerContextProvider());

    target.bindDefault(ContextScope.class).toProvider(new ContextScopeProvider());
    target.bindDefault(Injector.class).toProvider(new InjectorProvider());
    // bindMembers records a ContactItem rather than an adapter factory, so these two entries
    // appear in getContactItems.
    target.bindMembers(ContextScopedInjector.class)
        .toMembersInjector(new ContextScopedInjectorMembersInjector());
    target.bindMembers(InjectableComponent.class)
        .toMembersInjector(new InjectableComponentMembersInjector());
  }
}
