/*
 * Drives one TokenizedTextView through a whole editing session in a single test. After each step
 * it checks the token list, the user-typed text and the removal listener. Tokens are added through
 * addToken, typed text goes straight into the field's Editable, and removals are seen both through
 * getTokens and through the list the listener fills. Each step depends on the state the previous
 * one left, so the order of the steps matters.
 */
package com.facebook.flash.app.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Editable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contact picker's field: picked names stand as tokens before what the user types; typing
 * takes the hint away, picking drops the typed search, and deleting into a token removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenizedTextViewTest {

  /**
   * A minimal Token whose value and display text are both the given name, so tokens are told apart
   * by identity with assertSame.
   */
  private static final class NameToken extends Token {
    private final String name;

    NameToken(String name) {
      this.name = name;
    }

    @Override
    public Object getValue() {
      return name;
    }

    @Override
    public String getText() {
      return name;
    }
  }

  @Test
  public void tokensTypedTextAndDeletion() {
    TokenizedTextView field = new TokenizedTextView(RuntimeEnvironment.getApplication(), null);
    final List<Token> removed = new ArrayList<Token>();
    // Records each token the field reports as removed; the count later shows which removals fire
    // the listener and which do not.
    field.setOnTokensChangedListener(new TokenListener() {
      @Override
      public boolean onTokenRemoved(Token token) {
        removed.add(token);
        return true;
      }
    });

    // The hint goes in first, so the list is [hint, Bob] and Bob's text sits before anything
    // typed.
    field.addToken(new HintToken("To:"));
    Token bob = new NameToken("Bob");
    field.addToken(bob);
    assertEquals(2, field.getTokens().size());

    // The user types a search after the tokens; the hint goes once there is text of their own.
    field.getText().append("ca");
    assertEquals("ca", field.getUserEnteredPlainText().toString());
    // After clearText the hint is gone while "ca" is still the typed text, so Bob is the only
    // token, at index 0.
    field.clearText();
    assertEquals(1, field.getTokens().size());
    assertSame(bob, field.getTokens().get(0));
    assertEquals("ca", field.getUserEnteredPlainText().toString());

    // Picking commits: the search text goes, the new token follows the others.
    field.commitText();
    Token carol = new NameToken("Carol");
    field.addToken(carol);
    assertEquals("", field.getUserEnteredPlainText().toString());
    assertEquals(2, field.getTokens().size());

    // Deleting the last character of Carol's token removes the whole token and reports it.
    Editable text = field.getText();
    // The typed text is empty after the commit, so the Editable's last character is the end of
    // Carol's token text.
    text.delete(text.length() - 1, text.length());
    assertEquals(1, field.getTokens().size());
    assertEquals(1, removed.size());
    assertSame(carol, removed.get(0));
    assertTrue(field.getText().toString().startsWith("Bob"));
    assertEquals("", field.getUserEnteredPlainText().toString());

    // Removing a token from the code does not report it.
    field.removeToken(bob);
    assertEquals(0, field.getTokens().size());
    assertEquals(1, removed.size());
  }
}
