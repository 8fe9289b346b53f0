/*
 * Lets the user choose between automatic and manual friending. Two rows of a shared layout get
 * their titles, subtitles and a check icon, and the stored setting decides which check is visible
 * at start. Tapping the unchecked row swaps the checks, saves the choice in AppSettings and sends
 * it through MessagingClient; tapping the row that is already checked does nothing. The check
 * icons' visibility is the screen's only record of the current choice, and exactly one check is
 * visible at a time.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector;

public class FriendSettingsActivity extends AppCompatActivity {
  AppSettings appSettings;
  MessagingClient messagingClient;

  static void injectFriendSettingsActivity(
      FriendSettingsActivity instance,
      AppSettings appSettings,
      MessagingClient messagingClient) {
    instance.appSettings = appSettings;
    instance.messagingClient = messagingClient;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This layout supplies two generic rows, row_1 and row_2, each with title, subtitle and
    // option_button children.
    setContentView(LayoutIds.story_settings_activity);
    Injector.inject(FriendSettingsActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.friend_settings_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    final View autoFriendRow = findViewById(ViewIds.row_1);
    final TextView autoFriendTitle = (TextView) autoFriendRow.findViewById(ViewIds.title);
    autoFriendTitle.setText(StringResourceIds.auto_friend_title);
    final TextView autoFriendSubtitle = (TextView) autoFriendRow.findViewById(ViewIds.subtitle);
    autoFriendSubtitle.setText(StringResourceIds.auto_friend_subtitle);

    final View manualFriendRow = findViewById(ViewIds.row_2);
    final TextView manualFriendTitle = (TextView) manualFriendRow.findViewById(ViewIds.title);
    manualFriendTitle.setText(StringResourceIds.manual_friend_title);
    final TextView manualFriendSubtitle = (TextView) manualFriendRow.findViewById(ViewIds.subtitle);
    manualFriendSubtitle.setText(StringResourceIds.manual_friend_subtitle);

    final ImageView autoFriendCheck = (ImageView) autoFriendRow.findViewById(ViewIds.option_button);
    final ImageView manualFriendCheck = (ImageView) manualFriendRow.findViewById(ViewIds.option_button);
    // Both rows get the same icon; only visibility decides which one appears checked.
    autoFriendCheck.setBackgroundResource(DrawableResources.ic_greencheck_24);
    manualFriendCheck.setBackgroundResource(DrawableResources.ic_greencheck_24);

    // For example, true shows the auto check and hides the manual one; false does the reverse.
    boolean autoFriend = appSettings.isAutoFriendEnabled();
    autoFriendCheck.setVisibility(autoFriend ? View.VISIBLE : View.GONE);
    manualFriendCheck.setVisibility(autoFriend ? View.GONE : View.VISIBLE);

    autoFriendRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Visibility stands in for the current choice; the guard stops a tap on the selected row
        // from saving and resending the same value.
        if (autoFriendCheck.getVisibility() != View.VISIBLE) {
          manualFriendCheck.setVisibility(View.GONE);
          autoFriendCheck.setVisibility(View.VISIBLE);
          // The local setting and the server call are updated together, so the screen, the stored
          // setting and the server match after each switch.
          appSettings.setAutoFriendEnabled(true);

          messagingClient.setAutofriend(true);
        }
      }
    });

    manualFriendRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Mirror of the auto row: acts only when manual friending is not already selected.
        if (manualFriendCheck.getVisibility() != View.VISIBLE) {
          manualFriendCheck.setVisibility(View.VISIBLE);
          autoFriendCheck.setVisibility(View.GONE);
          appSettings.setAutoFriendEnabled(false);

          messagingClient.setAutofriend(false);
        }
      }
    });
  }

}
