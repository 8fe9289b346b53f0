/*
 * Handles taps on icon reactions by their action code: 0 opens the camera, 1 clears the reply text
 * and starts editing, and any other code does nothing.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

final class IconReactionListener implements ReactionListener<IconReaction> {

  final CannedReactionsWidget widget;

  IconReactionListener(CannedReactionsWidget widget) {
    this.widget = widget;
  }

  @Override
  public final void onReaction(IconReaction reaction) {
    handleIcon(reaction);
  }

  private void handleIcon(IconReaction reaction) {
    switch (reaction.action()) {
      case 0:
        // Flash reaction: open the camera.
        widget.controller.openCamera();
        break;
      case 1:
        // Chat reaction: start typing a reply.
        widget.replyWidget.getText().clear();
        widget.controller.setEditing(true);
        break;
    }
  }
}
