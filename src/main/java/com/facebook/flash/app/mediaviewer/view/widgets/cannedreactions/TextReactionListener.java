/*
 * Handles text reaction taps. With inlineReplies, which CannedReactionsWidget fixes at true, it
 * sends and previews the text; otherwise it fills the reply box and starts editing.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

final class TextReactionListener implements ReactionListener<TextReaction> {

  final CannedReactionsWidget widget;

  TextReactionListener(CannedReactionsWidget widget) {
    this.widget = widget;
  }

  @Override
  public final void onReaction(TextReaction reaction) {
    handleText(reaction);
  }

  private void handleText(TextReaction reaction) {
    String text = reaction.text();
    if (widget.inlineReplies) {
      widget.showTextPreview(reaction);
    } else {
      widget.replyWidget.setText(text);
      widget.controller.setEditing(true);
    }
  }
}
