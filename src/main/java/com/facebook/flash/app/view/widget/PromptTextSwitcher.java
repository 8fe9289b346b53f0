/*
 * Shows prompts one after another in a TextSwitcher, advanced by a Runnable that reposts itself
 * every durationMs. show resets the list and the index, cancels any pending step, and starts the
 * loop only when there are two or more prompts. Detaching from the window stops the loop; only
 * another setPrompts call starts it again.
 */
package com.facebook.flash.app.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.concurrent.TimeUnit;

/**
 * A line of text that takes turns between its prompts, e.g. a thread's state and "Tap to chat".
 * With one prompt it just shows it.
 */
public class PromptTextSwitcher extends TextSwitcher {

  /** How long each prompt stays, in the unit given with the prompts. */
  private static final long PROMPT_DURATION = 2500;

  private CharSequence[] prompts = new CharSequence[0];
  private int current;
  private long durationMs;

  private final Runnable nextPrompt = new Runnable() {
    @Override
    public void run() {
      // Wraps to 0 after the last prompt. This is posted only when there is more than one prompt,
      // and show cancels it before replacing the array.
      current = (current + 1) % prompts.length;
      // setText moves to the other child with the switcher's animations, unlike setCurrentText in
      // show.
      setText(prompts[current]);
      postDelayed(this, durationMs);
    }
  };

  public PromptTextSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView text = new TextView(getContext());
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
      }
    });
  }

  /** The prompts as string resources. */
  public final void setPrompts(int[] promptResIds, TimeUnit unit) {
    CharSequence[] texts = new CharSequence[promptResIds.length];
    for (int i = 0; i < promptResIds.length; i++) {
      texts[i] = getResources().getString(promptResIds[i]);
    }
    show(texts, unit);
  }

  public final void setPrompts(String[] texts, TimeUnit unit) {
    show(texts, unit);
  }

  private void show(CharSequence[] texts, TimeUnit unit) {
    removeCallbacks(nextPrompt);
    prompts = texts;
    current = 0;
    // The fixed count 2500 is read in the given unit, so MILLISECONDS gives 2500ms.
    durationMs = unit.toMillis(PROMPT_DURATION);
    // Shown at once without animation; an empty array shows an empty line.
    setCurrentText(texts.length > 0 ? texts[0] : "");
    if (texts.length > 1) {
      postDelayed(nextPrompt, durationMs);
    }
  }

  public final void setTypeface(Typeface typeface) {
    // Applies to the TextViews the factory made; every child is cast to TextView.
    for (int i = 0; i < getChildCount(); i++) {
      ((TextView) getChildAt(i)).setTypeface(typeface);
    }
  }

  /** The colour as a colour resource. */
  public final void setTextColor(int colorResId) {
    int color = getResources().getColor(colorResId);
    for (int i = 0; i < getChildCount(); i++) {
      ((TextView) getChildAt(i)).setTextColor(color);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Drops any pending step so the runnable no longer posts to a detached view.
    removeCallbacks(nextPrompt);
    super.onDetachedFromWindow();
  }
}
