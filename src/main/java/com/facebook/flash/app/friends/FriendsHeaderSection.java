/*
 * A list section that always reports exactly one row and keeps no data items of its own. Its row
 * is built in createView from a centered tip and a button. The button's click goes to the
 * NavigationController given at construction, which is the section's only state.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.NullComparator;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.common.DisplayUtils;

/**
 * The one row under the friend suggestions of the stories page: a tip and a button that opens
 * the friends page.
 */
public final class FriendsHeaderSection extends Section<Void> {
  private final NavigationController navigation;

  public FriendsHeaderSection(NavigationController navigation, SectionAdapter adapter) {
    // The SortedList of Void with a NullComparator holds no items; the row count comes from
    // getItemCount instead.
    super(new SortedList<>(Void.class, new NullComparator<Void>()), adapter, null);
    this.navigation = navigation;
  }

  @Override
  public View createView(Context context) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.VERTICAL);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    int padding = DisplayUtils.dpToPx(16);
    row.setPadding(padding, padding, padding, padding);
    TextView tip = new TextView(context);
    tip.setText(StringResourceIds.friends_tip);
    tip.setGravity(Gravity.CENTER);
    row.addView(tip);
    Button button = new Button(context);
    button.setText(StringResourceIds.empty_state_find_friends_button);
    // Each created view gets its own listener, which reads the navigation field at click time.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Page 3 is the friends page.
        navigation.navigateTo(3, "stories_find_friends_button");
      }
    });
    row.addView(button);
    return row;
  }

  /**
   * Nothing to bind: the text and the click listener set in createView are the same at every
   * position.
   */
  @Override
  public void bindView(ItemViewHolder holder, int position) {
  }

  @Override
  public int getViewType() {
    return 9;
  }

  @Override
  public int getItemCount() {
    return 1;
  }
}
