package com.facebook.flash.app.chat.text;

import android.widget.EditText;

import com.facebook.inject.InjectorLike;
import com.facebook.inject.Provider;

public class TextFilterWatcherProvider extends Provider<TextFilterWatcher> {

  public TextFilterWatcherProvider() {}

  public TextFilterWatcherProvider(InjectorLike injector) {
    super(injector);
  }

  /**
   * The filter is resolved through this provider's injector each time, so every watcher gets its
   * own lookup.
   */
  public final TextFilterWatcher createWatcher(EditText chatEditText) {
    return new TextFilterWatcher(TextSenderModule.provideTextFilter(this), chatEditText);
  }
}
