/*
 * Republishes three long values from MobileConfigParams under shorter names, one each for the
 * notification, prompt and expired stages of the schedule.
 */
package com.facebook.flash.app.update;

import com.facebook.mobileconfig.MobileConfigParams;

final class DogfoodScheduleParams {

    public static final long DOGFOOD_NOTIFICATION_HOURS = MobileConfigParams.android_flash_employee_dogfood_schedule_notification_hr;
    public static final long DOGFOOD_PROMPT_HOURS = MobileConfigParams.android_flash_employee_dogfood_schedule_prompt_hr;
    public static final long DOGFOOD_EXPIRED_HOURS = MobileConfigParams.android_flash_employee_dogfood_schedule_expired_hr;
}
