/*
 * Builds a TextFilterWatcher for a given edit field, resolving the TextFilter with this provider
 * acting as the injector.
 */
package com.facebook.flash.app.chat.text;

import android.widget.EditText;

import com.facebook.inject.Injector2;
import com.facebook.inject.AssistedProvider;

public class TextFilterWatcherProvider extends AssistedProvider<TextFilterWatcher> {

  public TextFilterWatcherProvider() {}

  public TextFilterWatcherProvider(Injector2 injector) {
    super(injector);
  }

  /**
   * A filter is looked up on every call; the caller supplies the field.
   */
  public final TextFilterWatcher createWatcher(EditText chatEditText) {
    return new TextFilterWatcher(TextSenderModule.provideTextFilter(this), chatEditText);
  }
}
