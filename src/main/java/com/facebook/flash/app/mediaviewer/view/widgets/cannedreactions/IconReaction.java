/*
 * An immutable value read by the canned reaction views: the three ints are fixed at construction
 * and exposed by plain getters, while type always answers 0.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

/**
 * A canned reaction shown as an icon: its action (0 opens the camera, 1 starts a typed reply, see
 * IconReactionListener), the icon and the background drawn behind it.
 */
public final class IconReaction extends Reaction {
  /**
   * Returned unchanged by action(); this class itself never branches on it.
   */
  private final int action;
  /**
   * image and background are passed through unchanged; nothing here checks their values.
   */
  private final int image;
  private final int background;

  public IconReaction(int action, int image, int background) {
    this.action = action;
    this.image = image;
    this.background = background;
  }

  @Override
  public final int type() {
    // Type 0 selects ImageReactionView in ReactionAdapter and IconReactionListener in the
    // recycler view.
    return 0;
  }

  public final int action() {
    return action;
  }

  public final int image() {
    return image;
  }

  public final int background() {
    return background;
  }
}
