/*
 * Builds a new ApiResponseChecker on each get, taking its ObjectMapper through this provider's
 * injector.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class ApiResponseCheckerAutoProvider extends AutoProvider<ApiResponseChecker> {
  @Override
  public ApiResponseChecker get() {
    return new ApiResponseChecker(FlashServiceNetworkModule.provideObjectMapper(this));
  }
}
