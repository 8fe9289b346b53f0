/*
 * Text item for a reaction that scales itself while pressed. setPressed passes 1.2 or 1.0 to the
 * spring made by ViewAnimations.createSpring, and the callback a(e) copies the number from
 * spring.c() into scaleX and scaleY. The view passes itself to spring.a on attach and to spring.b
 * on detach, so those calls stay paired with its window lifetime.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.rebound.e;
import com.facebook.rebound.h;

public final class TextReactionView extends TextView
    implements ReactionBinder<TextReaction>, h {

  private final e spring;

  public TextReactionView(Context context) {
    super(context);
    spring = ViewAnimations.createSpring();
    setGravity(Gravity.CENTER);
    // Fixed height; the text sets the width.
    setHeight(ReactionBinder.size);
    // Text size is size minus both spacings: 36dp − 2 × 8dp = 20dp, expressed in pixels.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ReactionBinder.size - 2 * ReactionBinder.spacing);
    setTextColor(0xff000000);
    setShadowLayer(1, 0, 1, 0x66000000);
    setPadding(ReactionBinder.spacing, 0, ReactionBinder.spacing, 0);
    setBackgroundResource(DrawableResources.canned_reaction_background);
    // Clickable so that presses reach setPressed and ReactionHolder's click listener.
    setClickable(true);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    spring.a(this);
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    spring.b(this);
  }

  @Override
  public final void setPressed(boolean pressed) {
    super.setPressed(pressed);
    if (pressed) {
      // 1.2 while pressed and 1.0 on release, so a tap grows the view and then returns it to
      // normal size.
      spring.a(1.2);
    } else {
      spring.a(1.0);
    }
  }

  @Override
  public final void bind(TextReaction reaction) {
    bindText(reaction);
  }

  private void bindText(TextReaction reaction) {
    setText(reaction.text());
  }

  @Override
  public final void a(e spring) {
    // The same value goes to both axes, so 1.2 draws the view 20% larger around its default centre
    // pivot.
    final float scale = (float) spring.c();
    setScaleX(scale);
    setScaleY(scale);
  }
}
