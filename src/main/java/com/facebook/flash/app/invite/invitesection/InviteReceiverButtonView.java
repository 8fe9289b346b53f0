/*
 * A vertical LinearLayout that inflates the invite_receiver_button layout into itself, then shows
 * one share target through bindTarget. Every constructor chains to the three-argument one, so
 * initView runs exactly once, whichever constructor is used.
 */
package com.facebook.flash.app.invite.invitesection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public class InviteReceiverButtonView extends LinearLayout {

  public InviteReceiverButtonView(Context context) {
    this(context, null);
  }

  public InviteReceiverButtonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InviteReceiverButtonView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(LayoutIds.invite_receiver_button, this, true);
    setOrientation(VERTICAL);
  }

  /**
   * Copies the target's icon into the view with id image and its label into the view with id text;
   * call it after construction.
   */
  public final void bindTarget(InviteTarget target) {
    ((ImageView) getRootView().findViewById(ViewIds.image)).setImageDrawable(target.getIcon());
    ((TextView) getRootView().findViewById(ViewIds.text)).setText(target.getLabel());
  }

}
