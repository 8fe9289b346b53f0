/*
 * Wraps an Android Context in its own type; create resolves that context from InviteModule through
 * the given injector and wraps it.
 */
package com.facebook.flash.app.invite.invitesection;

import android.content.Context;

import com.facebook.flash.app.invite.InviteModule;
import com.facebook.inject.Injector2;

public class InviteContext {

  private final Context context;

  public InviteContext(Context context) {
    this.context = context;
  }

  public static final InviteContext create(Injector2 injector) {
    return new InviteContext(InviteModule.provideContext(injector));
  }

}
