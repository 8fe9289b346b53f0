/*
 * Token whose value and shown text are both the hint string; isHint returning true makes
 * TokenizedTextView draw it without a chip, and clearText removes it.
 */
package com.facebook.flash.app.view.text;

/**
 * A token that only shows a hint, such as who the message goes to, until the user types.
 */
public final class HintToken extends Token {
  private final String hint;

  public HintToken(String hint) {
    this.hint = hint;
  }

  @Override
  public String getValue() {
    return hint;
  }

  @Override
  public String getText() {
    return hint;
  }

  @Override
  public boolean isHint() {
    return true;
  }
}
