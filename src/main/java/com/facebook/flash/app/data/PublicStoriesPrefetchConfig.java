/*
 * Exposes the public stories prefetch switch as a long copied from mobile config.
 */
package com.facebook.flash.app.data;

import com.facebook.mobileconfig.MobileConfigParams;

final class PublicStoriesPrefetchConfig {

    public static final long publicStoriesPrefetchEnabled = MobileConfigParams.qe_android_flash_prefetch_public_stories_enabled;
}
