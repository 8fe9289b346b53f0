package com.facebook.flash.common;

/**
 * Bound in FlashBindings for FlashInjectionModule.provideLazyCommon, which MainActivity takes
 * lazily. It carries no state and nothing calls a member of it.
 */
public class Common {
}
