/*
 * Reaction that carries a string; type 1 routes it to TextReactionView and TextReactionListener.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

public final class TextReaction extends Reaction {

  private final String text;

  public TextReaction(String text) {
    this.text = text;
  }

  @Override
  public final int type() {
    return 1;
  }

  public final String text() {
    return text;
  }
}
