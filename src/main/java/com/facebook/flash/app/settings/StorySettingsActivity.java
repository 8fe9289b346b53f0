/*
 * Lets the user choose who can see their stories from three rows (everyone, friends, custom) and
 * stores the choice as an int in AppSettings. Exactly one row's checkmark is visible, and that
 * visibility doubles as the selected state. When the activity is destroyed, the stored int is
 * mapped to a string and sent once to the messaging client. Picking custom also opens a separate
 * screen for the custom audience.
 */
package com.facebook.flash.app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.facebook.content.intent.ServiceStarter;

import java.util.Collections;

public class StorySettingsActivity extends android.support.v7.app.AppCompatActivity {
  private MessagingClient messagingClient;

  AppSettings appSettings;

  private View everyoneRow;
  private View friendsRow;
  private View customRow;

  /**
   * These are package-private because the anonymous row listeners read and toggle their
   * visibility.
   */
  ImageView everyoneOptionButton;
  ImageView friendsOptionButton;
  ImageView customOptionButton;

  private ImageView customExpandButton;

  // CHECKSTYLE:OFF
  static void injectFields(
      StorySettingsActivity activity,
      AppSettings appSettings,
      MessagingClient messagingClient) {
      // CHECKSTYLE:ON
      activity.appSettings = appSettings;
      activity.messagingClient = messagingClient;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutIds.story_settings_activity);
      // setContentView comes first so the row views exist. Injection must finish before
      // updateOptionButtons reads appSettings.
      Injector.inject(StorySettingsActivity.class, this);

      // Setup toolbar
      ActionBar actionBar = getSupportActionBar();
      actionBar.setTitle(StringResourceIds.story_setting_title);
      actionBar.setDisplayHomeAsUpEnabled(true);

      everyoneRow = findViewById(ViewIds.row_1);
      ((TextView) everyoneRow.findViewById(ViewIds.title)).setText(StringResourceIds.everyone_title);
      ((TextView) everyoneRow.findViewById(ViewIds.subtitle)).setText(StringResourceIds.everyone_subtitle);

      friendsRow = findViewById(ViewIds.row_2);
      ((TextView) friendsRow.findViewById(ViewIds.title)).setText(StringResourceIds.friends_title);
      ((TextView) friendsRow.findViewById(ViewIds.subtitle)).setText(StringResourceIds.friends_subtitle);

      customRow = findViewById(ViewIds.row_3);
      ((TextView) customRow.findViewById(ViewIds.title)).setText(StringResourceIds.custom_title);
      ((TextView) customRow.findViewById(ViewIds.subtitle)).setText(StringResourceIds.custom_subtitle);

      everyoneOptionButton = (ImageView) everyoneRow.findViewById(ViewIds.option_button);
      friendsOptionButton = (ImageView) friendsRow.findViewById(ViewIds.option_button);
      customOptionButton = (ImageView) customRow.findViewById(ViewIds.option_button);

      // All three rows use the same checkmark drawable. Only its visibility differs, and that
      // visibility marks the selected option.
      everyoneOptionButton.setBackgroundResource(DrawableResources.ic_greencheck_24);
      friendsOptionButton.setBackgroundResource(DrawableResources.ic_greencheck_24);
      customOptionButton.setBackgroundResource(DrawableResources.ic_greencheck_24);

      customExpandButton = (ImageView) customRow.findViewById(ViewIds.expand_button);
      // Only the custom row shows an expand indicator, because choosing it leads to another
      // screen.
      customExpandButton.setVisibility(View.VISIBLE);

      // The initial checkmark reflects the stored value. A stored 2 shows the friends row as
      // selected.
      updateOptionButtons(appSettings.getStoryPrivacy());

      everyoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // If this row is already selected, the tap does nothing and no value is written.
            if (everyoneOptionButton.getVisibility() != View.VISIBLE) {
            // Update UI
            everyoneOptionButton.setVisibility(View.VISIBLE);
            friendsOptionButton.setVisibility(View.GONE);
            customOptionButton.setVisibility(View.GONE);

            // Update AppSettings
            appSettings.setStoryPrivacy(1);
            }
            }
      });

      friendsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (friendsOptionButton.getVisibility() != View.VISIBLE) {
            // Update UI
            friendsOptionButton.setVisibility(View.VISIBLE);
            everyoneOptionButton.setVisibility(View.GONE);
            customOptionButton.setVisibility(View.GONE);

            // Update AppSettings
            appSettings.setStoryPrivacy(0);
            }
            }
      });

      // Unlike the other two rows, this one has no already-selected check. Every tap stores 3
      // again and launches the custom screen again.
      customRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Update UI
            customOptionButton.setVisibility(View.VISIBLE);
            everyoneOptionButton.setVisibility(View.GONE);
            friendsOptionButton.setVisibility(View.GONE);

            // Update AppSettings
            appSettings.setStoryPrivacy(3);

            // Open CustomStorySettingsActivity
            ServiceStarter.launch(new Intent(StorySettingsActivity.this, CustomStorySettingsActivity.class),
            StorySettingsActivity.this);
            }
      });
  }

    @Override
  protected void onDestroy() {
    super.onDestroy();
    // The choice reaches the messaging client only here, once per activity instance. It is not
    // sent on each tap.
    saveStoryPrivacy();
  }

  private void saveStoryPrivacy() {
    String privacy;
    // The stored values map as follows: 0 and anything unlisted (including 2) map to "FRIENDS", 1
    // maps to "FOLLOWERS", and 3 maps to "CUSTOM". So the everyone row, which stores 1, is sent as
    // "FOLLOWERS".
    switch (appSettings.getStoryPrivacy()) {
      case 0:
        privacy = "FRIENDS";
        break;
      case 1:
        privacy = "FOLLOWERS";
        break;
      case 3:
        privacy = "CUSTOM";
        break;
      default:
        privacy = "FRIENDS";
    }
    // The call always passes an empty list and false, whichever privacy value is sent.
    messagingClient.setStoryPrivacy(privacy, Collections.emptyList(), false);
  }

  // 1: everyone, 0 or 2: friends, 3: custom
  private void updateOptionButtons(int newOption) {
      // Each button's visibility is set explicitly, so exactly one of them ends up visible for the
      // values 0 through 3. Any other value hides all three.
      everyoneOptionButton.setVisibility((newOption == 1) ? View.VISIBLE : View.GONE);
      friendsOptionButton.setVisibility(((newOption == 0) || (newOption == 2)) ? View.VISIBLE : View.GONE);
      customOptionButton.setVisibility((newOption == 3) ? View.VISIBLE : View.GONE);
  }
}
