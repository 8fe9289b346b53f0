/*
 * An EditText that serves as the reply box. It starts read-only with a white hint, and a tap on it
 * asks the WidgetController to start editing. setEditable then switches focus, cursor movement,
 * hint colour and keyboard between the two modes. Text reaches the controller through submit,
 * which runs on the keyboard's send action or, when the layout supplies a send-button drawable, on
 * a tap of that right-hand drawable. The back key is consumed before the keyboard sees it and ends
 * editing. setWidgetController must be called before any tap, key press or send, because those
 * paths call the controller.
 */
package com.facebook.flash.app.mediaviewer.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.StyleableIds;
import com.facebook.flash.app.chat.text.TextFilterWatcherProvider;
import com.facebook.flash.app.view.DrawableClickHandler;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.inject.Injector;

/**
 * A text input for sending replies.
 */
public class ReplyToWidget extends EditText
    implements View.OnClickListener, TextView.OnEditorActionListener, ReplyWidget {

  /**
   * Null until setWidgetController runs; onClick, onKeyPreIme, submit and reset all dereference
   * it.
   */
  private WidgetController controller;
  /**
   * Created only when the layout supplies a send-button drawable; kept as a field so the handler
   * stays referenced.
   */
  private DrawableClickHandler drawableClickHandler;

  //Bound during construction.
  private TextFilterWatcherProvider watcherProvider;

  /**
   * Separate from this view's own OnClickListener: a tap on the right drawable submits, while a
   * tap on the body starts editing.
   */
  private final OnClickListener clickListener = new OnClickListener() {
    @Override public final void onClick(final View view) {
      submit();
    }
  };

  //Colors.
  private final int editableHintColor;
  /**
   * Opaque white, used while the widget is read-only.
   */
  private final int readOnlyHintColor;

  public ReplyToWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must run before watcherProvider is used below, since the provider field is filled only by
    // this injection.
    Injector.inject(ReplyToWidget.class, this);
    editableHintColor = getResources().getColor(ColorIds.text_secondary);
    readOnlyHintColor = 0xffffffff;
    setBackground(null);
    // The hint-colour fields are assigned above because this call reads readOnlyHintColor; it also
    // hides the keyboard and clears any text.
    setEditable(false);
    setOnClickListener(this);
    addTextChangedListener(watcherProvider.createWatcher(this));
    setOnEditorActionListener(this);
    setHint(StringResourceIds.chat_input_hint);
    // Radius 1, offset 1 by 1, opaque black.
    setShadowLayer(1, 1, 1, 0xff000000);
    // Runs last, so a send-button drawable replaces the null background set above with
    // reply_to_widget_background.
    applyAttributes(context, attrs);
  }

  /**
   * Static entry point that ReplyToWidgetMembersInjector uses to set the injected field.
   */
  static void setWatcherProvider(ReplyToWidget widget, TextFilterWatcherProvider watcherProvider) {
    widget.watcherProvider = watcherProvider;
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    int sendButtonDrawableIndex = StyleableIds.ReplyToWidget_sendButtonDrawable;
    TypedArray a = context.obtainStyledAttributes(
        attrs, StyleableIds.ReplyToWidget, 0, 0);
    Drawable sendButtonDrawable = a.getDrawable(sendButtonDrawableIndex);
    if (sendButtonDrawable != null) {
      // mutate() gives this drawable its own state, so the white tint does not spread to other
      // users of the same resource.
      DrawableCompat.setTint(sendButtonDrawable.mutate(), 0xffffffff);
      setCompoundDrawablesWithIntrinsicBounds(null, null, sendButtonDrawable, null);
      drawableClickHandler = new DrawableClickHandler(this);
      drawableClickHandler.setRightDrawableListener(clickListener);
      setBackgroundResource(DrawableResources.reply_to_widget_background);
      // 24dp gap between the text and the send drawable.
      setCompoundDrawablePadding(DisplayUtils.dpToPixels(24));
    }
    // The TypedArray must not be read after recycle.
    a.recycle();

  }

  @Override
  public void setWidgetController(WidgetController controller) {
    this.controller = controller;
  }

  /**
   * Toggles between enabled and disabled states.
   * @param editable Whether the user should be allowed to interact with this widget.
   */
  @Override
  public void setEditable(boolean editable) {
    setFocusable(editable);
    setFocusableInTouchMode(editable);
    // Clickable only while read-only, so a tap reaches onClick; while editable, taps place the
    // cursor instead.
    setClickable(!editable);
    setMovementMethod(editable ? ArrowKeyMovementMethod.getInstance() : null);
    setHintTextColor(editable ? editableHintColor : readOnlyHintColor);
    if (editable) {
      KeyboardUtil.show(this);
    } else {
      // Clear the text when the widget becomes uneditable.
      KeyboardUtil.hide(this, true);
      // Text is discarded, not sent, when editing ends this way.
      getText().clear();
    }
  }

  @Override
  public void onClick(View view) {
    // Does not call setEditable directly; the controller decides how editing mode is entered.
    controller.setEditing(true);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        // Back released: leave editing mode.
        controller.setEditing(false);
      }
      // Both the down and up events are consumed, so back never reaches the keyboard or the
      // activity; only the release ends editing, which gives one call per press.
      return true;
    } else {
      return super.onKeyPreIme(keyCode, event);
    }
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_SEND:
        submit();
        return true;
    }
    // Returning false leaves every other editor action to the default TextView handling.
    return false;
  }

  /**
   * Sends the current trimmed text.
   */
  final void submit() {
    // For example, "  hi  " is sent as "hi", and input of only spaces is sent as ""; true asks for
    // an immediate preview, unlike canned text reactions.
    controller.sendText(getText().toString().trim(), true);
  }

  @Override
  public final void reset() {
    // Text is cleared first, then editing mode is ended through the controller.
    getText().clear();
    controller.setEditing(false);
  }
}
