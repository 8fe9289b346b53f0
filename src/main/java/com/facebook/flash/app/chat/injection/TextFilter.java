/*
 * Rewrites text with one replace pass per table row, in table order, each pass working on the
 * output of the one before. The emoji it inserts contain no ASCII, so a later row never matches
 * inside them.
 */
package com.facebook.flash.app.chat.injection;

/**
 * Filters what is typed into the chat input: each text emoticon is replaced by its emoji, so
 * ":)" becomes a smiling face. Text without emoticons comes back unchanged.
 */
public class TextFilter {

  /** Emoticons with the code point of the emoji each stands for; longer forms come first. */
  private static final Object[][] EMOTICONS = {
      {":-)", 0x1F642},
      {":-(", 0x1F641},
      {";-)", 0x1F609},
      {":-D", 0x1F603},
      {":-P", 0x1F61B},
      {":)", 0x1F642},
      {":(", 0x1F641},
      {";)", 0x1F609},
      {":D", 0x1F603},
      {":P", 0x1F61B},
      {"<3", 0x2764},
  };

  /** The static binding table builds the filter here; it has no dependencies. */
  public static final TextFilter create(com.facebook.inject.Injector2 injector) {
    return new TextFilter();
  }

  /** The text of a single code point, e.g. an emoji above the basic plane. */
  public static String fromCodePoint(int codePoint) {
    // Character.toChars gives two chars (a surrogate pair) above 0xFFFF, as for 0x1F642, and one
    // char for 0x2764.
    return new String(Character.toChars(codePoint));
  }

  public String filter(String text) {
    String filtered = text;
    for (Object[] emoticon : EMOTICONS) {
      // Replaces every occurrence left to right: ":)))" becomes the emoji followed by "))". The
      // text must not be null, and "" comes back as "".
      filtered = filtered.replace((String) emoticon[0], fromCodePoint((Integer) emoticon[1]));
    }
    return filtered;
  }
}
