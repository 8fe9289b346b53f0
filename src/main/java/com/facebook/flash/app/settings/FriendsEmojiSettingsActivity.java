/*
 * Shows a fixed legend of friend emoji. onCreate looks up eleven rows in the layout and passes
 * each to bindRow with a code point and a title and subtitle string resource; bindRow fills the
 * row's emoji, title and subtitle views. The screen uses no injection, no network calls and no
 * click handlers.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.inbox.emoji.EmojiUtil;

public class FriendsEmojiSettingsActivity extends AppCompatActivity {

  /**
   * Each row field is looked up and bound once in onCreate.
   */
  private View streakRow;
  private View streakEndingRow;
  private View bestFriendLongTermRow;
  private View bestFriendShortTermRow;
  private View bestFriendRow;
  private View closeFriendRow;
  private View smirkRow;
  private View shareBestFriendRow;
  private View shareCloseFriendRow;
  private View groupChatRow;
  private View newFriendRow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.emoji_settings_activity);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.emoji_settings_title);
    actionBar.setDisplayHomeAsUpEnabled(true);
    // Every id looked up here must exist in emoji_settings_activity, or bindRow receives a null
    // row and throws.
    streakRow = findViewById(ViewIds.streak_row);
    streakEndingRow = findViewById(ViewIds.streak_ending_row);
    bestFriendLongTermRow = findViewById(ViewIds.best_friend_long_term_row);
    bestFriendShortTermRow = findViewById(ViewIds.best_friend_short_term_row);
    bestFriendRow = findViewById(ViewIds.best_friend_row);
    closeFriendRow = findViewById(ViewIds.close_friend_row);
    smirkRow = findViewById(ViewIds.smirk_row);
    shareBestFriendRow = findViewById(ViewIds.share_best_friend_row);
    shareCloseFriendRow = findViewById(ViewIds.share_close_friend_row);
    groupChatRow = findViewById(ViewIds.group_chat_row);
    newFriendRow = findViewById(ViewIds.new_friend_row);

    // The second argument is the emoji's Unicode code point
    bindRow(
        streakRow,
        128293,
        StringResourceIds.streak_title,
        StringResourceIds.streak_subtitle);
    bindRow(
        streakEndingRow,
        9203,
        StringResourceIds.streak_ending_title,
        StringResourceIds.streak_ending_subtitle);
    bindRow(
        bestFriendLongTermRow,
        129412,
        StringResourceIds.best_friend_long_term_title,
        StringResourceIds.best_friend_long_term_subtitle);
    bindRow(
        bestFriendShortTermRow,
        128081,
        StringResourceIds.best_friend_short_term_title,
        StringResourceIds.best_friend_short_term_subtitle);
    bindRow(
        bestFriendRow,
        128150,
        StringResourceIds.best_friend_title,
        StringResourceIds.best_friend_subtitle);
    bindRow(
        closeFriendRow,
        128522,
        StringResourceIds.close_friend_title,
        StringResourceIds.close_friend_subtitle);
    bindRow(
        smirkRow,
        128536,
        StringResourceIds.smirk_title,
        StringResourceIds.smirk_subtitle);
    bindRow(
        shareBestFriendRow,
        128563,
        StringResourceIds.share_best_friend_title,
        StringResourceIds.share_best_friend_subtitle);
    bindRow(
        shareCloseFriendRow,
        128526,
        StringResourceIds.share_close_friend_title,
        StringResourceIds.share_close_friend_subtitle);
    bindRow(
        groupChatRow,
        127752,
        StringResourceIds.group_chat_title,
        StringResourceIds.group_chat_subtitle);
    bindRow(
        newFriendRow,
        128075,
        StringResourceIds.new_friend_title,
        StringResourceIds.new_friend_subtitle);
  }

  /**
   * Every row must contain views with the ids emoji, title and subtitle; if one is missing,
   * findViewById returns null and the setText call throws.
   */
  private static void bindRow(
      View row, int codePoint, int titleResId, int descriptionResId) {
    TextView emoji = (TextView) row.findViewById(ViewIds.emoji);
    // The emoji view is made visible explicitly, so a row whose layout hides it by default still
    // shows the emoji once bound.
    emoji.setVisibility(View.VISIBLE);
    // The code point is turned into a string first because setText with a bare int would treat the
    // number as a string resource id.
    emoji.setText(EmojiUtil.codePointToString(codePoint));

    TextView title = (TextView) row.findViewById(ViewIds.title);
    // Here the int really is a resource id, so setText(int) looks up the localized text.
    title.setText(titleResId);

    TextView description = (TextView) row.findViewById(ViewIds.subtitle);
    description.setText(descriptionResId);
  }
}
