/*
 * An edit field that gets its watcher provider and sender by member injection and installs a text
 * filter watcher. On request it hands its trimmed text to TextMessageSender and clears itself.
 */
package com.facebook.flash.app.chat.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.facebook.inject.Injector;

public class TextSenderEditText extends EditText {

  private TextFilterWatcherProvider textWatcherProvider;
  private TextMessageSender messageSender;

  public TextSenderEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Must run before the next line, which dereferences textWatcherProvider; both fields are null
    // until injection.
    Injector.inject(TextSenderEditText.class, this);

    addTextChangedListener(textWatcherProvider.createWatcher(this));
  }

  public final void sendMessage(String destinationUserId, String source, boolean isGroup,
      int numRecipients) {
    // Clearing fires the filter watcher with empty text; the sender ignores an empty message.
    String message = getAndClearText();
    messageSender.sendMessage(message, destinationUserId, source, isGroup, numRecipients);
  }

  private String getAndClearText() {
    String text = this.getText().toString().trim();
    this.getText().clear();
    return text;
  }

  static void setDependencies(TextSenderEditText instance,
      TextFilterWatcherProvider textWatcherProvider, TextMessageSender messageSender) {
    instance.textWatcherProvider = textWatcherProvider;
    instance.messageSender = messageSender;
  }
}
