/*
 * Edit field that enters an editing mode, with cursor and keyboard, on a click or when it gains
 * focus, and leaves that mode in clearText. It watches its own text and passes each change as a
 * String to the TextChangeListener, if one is set.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.view.View;
import android.widget.EditText;

import com.facebook.AttributeIds;
import com.facebook.flash.common.KeyboardUtil;

/**
 * A toolbar search field that starts editing and shows the keyboard when tapped or focused,
 * and reports text changes to a listener.
 */
public final class SearchEditText extends EditText
  implements TextWatcher, View.OnClickListener {
  private boolean editing = false;

  private TextChangeListener textChangeListener;

  public SearchEditText(Context context) {
    super(context, null, AttributeIds.toolbarSearchStyle);
    // Registers the view as its own watcher and click handler, so afterTextChanged and onClick
    // below are driven by this same view.
    addTextChangedListener(this);
    setMovementMethod(ArrowKeyMovementMethod.getInstance());
    setOnClickListener(this);
  }

  public final void setOnTextChangedListener(TextChangeListener listener) {
    textChangeListener = listener;
  }

  @Override
  public final void onClick(View v) {
    setEditing(true);
  }

  @Override
  protected final void onDetachedFromWindow() {
    KeyboardUtil.hideKeyboard(this, true);
    super.onDetachedFromWindow();
  }

  public final boolean hasText() {
    // An empty field still counts as having text while editing.
    return editing || getText().length() > 0;
  }

  public final void clearText() {
    // Clearing the text also fires afterTextChanged, so the listener gets the empty text before
    // editing ends.
    setText(null);
    setEditing(false);
  }

  /**
   * Only a real change flips the cursor, clickability and keyboard. The field is clickable only
   * while not editing, so a click starts editing, and the caret moves to the end of any text
   * already there.
   */
  private void setEditing(boolean isEditing) {
    if (editing == isEditing) {
      if (isEditing) {
        // Already editing: show the keyboard again in case it was hidden.
        KeyboardUtil.showKeyboard(this);
      }
    } else {
      editing = isEditing;
      setCursorVisible(isEditing);
      setClickable(!isEditing);
      if (isEditing) {
        setSelection(getText().length());
        KeyboardUtil.showKeyboard(this);
      } else {
        KeyboardUtil.hideKeyboard(this, true);
      }
    }
  }

  @Override
  protected final void onFocusChanged(
    boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // Losing focus leaves editing on; only clearText ends it.
    if (focused) {
      setEditing(focused);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // no-op
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // no-op
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (textChangeListener != null) {
      textChangeListener.onTextChanged(s.toString());
    }
  }
}
