/*
 * Keeps a list of tokens beside the editable text. Each token's text plus ", " sits under a
 * TokenSpan, which draws the chip in its place. addToken and removeToken change the list and the
 * text together under the editing flag. After any other edit, the watcher checks each token's
 * span, removes those whose text no longer matches, and tells the listener. The end of the last
 * span separates the tokens from the typed text.
 */
package com.facebook.flash.app.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.facebook.ColorIds;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that shows tokens (chips) followed by the text the user types. Each token holds
 * its own stretch of the text under a span; deleting into a token removes the whole token and
 * tells the TokenListener. The user's own text is what follows the last token.
 */
public class TokenizedTextView extends EditText {

  /**
   * Tokens in the order added, kept in step with the spans by addToken, removeToken and the
   * watcher.
   */
  private final List<Token> tokens = new ArrayList<Token>();
  private TokenListener tokenListener;
  /** Set while this view edits its own text, so the change watcher leaves those edits alone. */
  private boolean editing;

  public TokenizedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addTextChangedListener(tokenWatcher);
  }

  public final void setOnTokensChangedListener(TokenListener listener) {
    tokenListener = listener;
  }

  public final ImmutableList<Token> getTokens() {
    // A copy, so callers may remove tokens while walking it, as clearText does.
    return ImmutableList.copyOf(tokens);
  }

  /** Adds the token after the existing ones, before any text the user has typed. */
  public final void addToken(Token token) {
    Editable text = getText();
    int at = getTokensEnd();
    // The span goes in with the text, so the watchers never see the token's text as typed text.
    SpannableString shown = new SpannableString(token.getText() + ", ");
    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of its span.
    shown.setSpan(new TokenSpan(token), 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The flag makes the watcher skip this insert; the finally block clears it even if the insert
    // throws.
    editing = true;
    try {
      text.insert(at, shown);
    } finally {
      editing = false;
    }
    tokens.add(token);
    // Puts the cursor after all text, where the user types.
    setSelection(text.length());
  }

  public final void removeToken(Token token) {
    Editable text = getText();
    // Found by identity, since findSpan compares tokens with ==.
    TokenSpan span = findSpan(token);
    // The list entry is removed even when no span is found.
    tokens.remove(token);
    if (span != null) {
      // Offsets are read before removeSpan, after which they would be -1.
      int start = text.getSpanStart(span);
      int end = text.getSpanEnd(span);
      text.removeSpan(span);
      editing = true;
      try {
        text.delete(start, end);
      } finally {
        editing = false;
      }
    }
  }

  /** The text the user typed after the tokens. */
  public final CharSequence getUserEnteredPlainText() {
    Editable text = getText();
    // For example, the tokens "Ann, " and "Bo, " end at 9, so for "Ann, Bo, hi " this returns
    // "hi".
    return text.subSequence(getTokensEnd(), text.length()).toString().trim();
  }

  /** Drops the text the user typed, keeping the tokens. */
  public final void commitText() {
    Editable text = getText();
    int end = getTokensEnd();
    // Does nothing when nothing follows the tokens. This delete is not under the editing flag, so
    // the watcher runs, finds every token intact and removes none.
    if (end < text.length()) {
      text.delete(end, text.length());
    }
  }

  /** Takes away the hint tokens once the user has typed something of their own. */
  public final void clearText() {
    for (Token token : getTokens()) {
      if (token.isHint()) {
        removeToken(token);
      }
    }
  }

  private int getTokensEnd() {
    Editable text = getText();
    int end = 0;
    // The largest span end marks where the tokens stop; it is 0 when there are none.
    for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
      end = Math.max(end, text.getSpanEnd(span));
    }
    return end;
  }

  private TokenSpan findSpan(Token token) {
    Editable text = getText();
    for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
      // Identity, not equals, so two tokens with equal values still map to their own spans.
      if (span.token == token) {
        return span;
      }
    }
    return null;
  }

  /**
   * After each edit by the user, a token whose text was cut into is removed whole; a removed
   * contact token is reported to the listener.
   */
  private final TextWatcher tokenWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
      // Edits made by addToken and removeToken, including the removals below, return here at once.
      if (editing) {
        return;
      }
      // Collected first and removed after the loop, since removeToken changes the tokens list.
      List<Token> broken = new ArrayList<Token>();
      for (Token token : tokens) {
        TokenSpan span = findSpan(token);
        // No span is left for this token in the text.
        if (span == null) {
          broken.add(token);
          continue;
        }
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        String shown = token.getText() + ", ";
        // Both length and content must match the inserted text: deleting the space of "Ann, "
        // leaves a 4-character span, so the token and its remaining "Ann," are removed.
        if (end - start != shown.length()
            || !text.subSequence(start, end).toString().equals(shown)) {
          broken.add(token);
        }
      }
      for (Token token : broken) {
        removeToken(token);
        if (tokenListener != null) {
          // Every dropped token is reported here, whether hint or contact.
          tokenListener.onTokenRemoved(token);
        }
      }
    }
  };

  /** Draws a token as a rounded chip, or as plain hint text for a hint token. */
  private final class TokenSpan extends ReplacementSpan {
    final Token token;
    private final RectF chip = new RectF();

    TokenSpan(Token token) {
      this.token = token;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
      // Reserves the text width plus one text size: with a 40px text size the padding is 10, so
      // the chip is the text plus 20px wide, leaving 20px clear after it.
      return Math.round(paint.measureText(token.getText()) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
        int y, int bottom, Paint paint) {
      float padding = paint.getTextSize() / 4;
      // The paint is shared with the rest of the line, so its colour is restored at the end.
      int oldColor = paint.getColor();
      if (token.isHint()) {
        paint.setColor(getCurrentHintTextColor());
      } else {
        // Inset by half the padding at top and bottom; a corner radius of half the height gives
        // round ends.
        chip.set(x, top + padding / 2, x + paint.measureText(token.getText()) + 2 * padding,
            bottom - padding / 2);
        paint.setColor(getResources().getColor(ColorIds.flash_plum));
        canvas.drawRoundRect(chip, chip.height() / 2, chip.height() / 2, paint);
        paint.setColor(0xFFFFFFFF);
      }
      canvas.drawText(token.getText(), x + padding, y, paint);
      paint.setColor(oldColor);
    }
  }
}
