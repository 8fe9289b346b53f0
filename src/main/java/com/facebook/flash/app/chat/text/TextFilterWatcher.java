/*
 * Keeps an edit field's text passed through a TextFilter: after each change the whole text is
 * filtered and, if the filter altered it, written back with the cursor at the end.
 */
package com.facebook.flash.app.chat.text;

import android.widget.EditText;

import com.facebook.flash.app.chat.injection.TextFilter;
import com.facebook.flash.app.BaseTextWatcher;

public final class TextFilterWatcher extends BaseTextWatcher {

  private final TextFilter textFilter;
  private final EditText editText;

  public TextFilterWatcher(TextFilter textFilter, EditText editText) {
    this.textFilter = textFilter;
    this.editText = editText;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

    String inputText = s.toString();
    String filteredText = textFilter.filter(inputText);

    // setText fires this listener again, so the nested pass ends only when filter returns its
    // input unchanged; the filter must leave already-filtered text as it is.
    if (!filteredText.equals(inputText)) {
      editText.setText(filteredText);
      // The cursor moves to the end even when the edit was in the middle of the text.
      editText.setSelection(filteredText.length());
    }
  }
}
