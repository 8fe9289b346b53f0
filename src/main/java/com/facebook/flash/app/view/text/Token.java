/*
 * Base of the chips in TokenizedTextView: subclasses give a value and a display text, and may mark
 * themselves as hints.
 */
package com.facebook.flash.app.view.text;

/**
 * One chip in a TokenizedTextView: the value it stands for and the text it shows.
 */
public abstract class Token {

  public abstract Object getValue();

  public abstract String getText();

  /** Hint tokens are shown in the hint colour and go away once the user types. */
  public boolean isHint() {
    return false;
  }
}
