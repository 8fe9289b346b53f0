/*
 * Empty class marked Singleton; JsonBindings binds it to JsonInjectableProvider.
 */
package com.facebook.common.json;

import javax.inject.Singleton;

@Singleton
public final class JsonInjectable {

}
