package com.facebook.flash.common;

/**
 * Bound in FlashBindings for FlashInjectionModule.provideCommonService, which FlashApplication
 * takes. It carries no state and nothing calls a member of it.
 */
public class CommonService {
}
