package com.facebook.phoneid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plain stand-in for the outside receiver that answers another app's request for the phone
 * id: as the result of the ordered broadcast it gives the id, with its time in the extras.
 */
public abstract class PhoneIdRequestReceiver extends BroadcastReceiver {
  protected abstract PhoneId getPhoneId();

  @Override
  public void onReceive(Context context, Intent intent) {
    PhoneId phoneId = getPhoneId();
    if (phoneId == null || !isOrderedBroadcast()) {
      return;
    }
    Bundle extras = new Bundle();
    extras.putLong("timestamp", phoneId.timestamp);
    setResult(Activity.RESULT_OK, phoneId.id, extras);
  }
}
