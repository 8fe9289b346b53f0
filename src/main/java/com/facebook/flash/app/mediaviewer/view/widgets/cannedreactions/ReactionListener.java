/*
 * Callback for a tapped reaction, typed by the Reaction subclass it handles.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

public interface ReactionListener<REACTION extends Reaction> {

  void onReaction(REACTION reaction);
}
