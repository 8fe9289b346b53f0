/*
 * Supplies one fixed set of emoji stickers backed by drawable resources, all under a single
 * default category. Each call to getAssets walks the resource array in order and builds a fresh
 * list of StickerItem objects. It uses the array index as both the asset id and the sort position,
 * so the array order is the display order.
 */
package com.facebook.flash.app.model.stickers;

import static com.facebook.DrawableResources.*;

import com.facebook.flash.app.model.AssetCategory;
import com.facebook.flash.app.model.AssetSource;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji stickers bundled with the application as drawable resources.
 */
public final class EmojiStickerSource implements AssetSource<StickerItem> {

  /**
   * Order matters: an entry's index becomes its id and position, so inserting or removing an entry
   * shifts the ids of every later entry.
   */
  private static final int[] emojiResourceIds = new int[] {
      emoji_flashie_01,
      emoji_flashie_02,
      emoji_flashie_03,
      emoji_flashie_04,
      emoji_flashie_05,
      emoji_flashie_06,
      emoji_flashie_07,
      emoji_flashie_08,
      emoji_flashie_09,
      emoji_flashie_10,
      emoji_flashie_11,
      emoji_flashie_12,
      emoji_flashie_13,
      emoji_flashie_14,
      emoji_flashie_15,
      emoji_flashie_16,
      emoji_flashie_17,
      emoji_flashie_18,
      emoji_flashie_19,
      emoji_flashie_20,
      emoji_flashie_21,
      emoji_flashie_22,
      emoji_flashie_23,
      emoji_flashie_24,
      emoji_flashie_25,
      emoji_flashie_26,
      emoji_flashie_27,
      emoji_flashie_28,
      emoji_flashie_29,
      emoji_flashie_30,
      emoji_flashie_31,
      emoji_flashie_32,
      emoji_flashie_33,
      emoji_flashie_34,
      emoji_flashie_35,
      emoji_flashie_36,
      emoji_flashie_37,
      emoji_flashie_38,
      emoji_flashie_39,
      emoji_flashie_40,
      emoji_flashie_41,
      emoji_flashie_42,
      emoji_flashie_43,
      emoji_flashie_44,
      emoji_flashie_45,
      emoji_flashie_46,
      emoji_flashie_47,
      emoji_flashie_48,
      emoji_flashie_49,
      emoji_flashie_50,
      emoji_flashie_51,
      emoji_flashie_52,
      emoji_flashie_53,
      emoji_flashie_54,
      emoji_flashie_55,
      emoji_flashie_56,
      emoji_flashie_57,
      emoji_flashie_58,
      emoji_flashie_59,
      emoji_flashie_60,
      emoji_flashie_61,
      emoji_flashie_62,
      emoji_flashie_63,
      emoji_flashie_64,
      emoji_flashie_65,
      emoji_flashie_66,
      emoji_flashie_67,
      emoji_flashie_68,
      emoji_flashie_69,
      emoji_flashie_70,
      emoji_u1f320,
      emoji_u1f329,
      emoji_u1f336,
      emoji_u1f345,
      emoji_u1f346,
      emoji_u1f347,
      emoji_u1f348,
      emoji_u1f349,
      emoji_u1f350,
      emoji_u1f351,
      emoji_u1f352,
      emoji_u1f353,
      emoji_u1f354,
      emoji_u1f355,
      emoji_u1f356,
      emoji_u1f359,
      emoji_u1f360,
      emoji_u1f361,
      emoji_u1f363,
      emoji_u1f364,
      emoji_u1f365,
      emoji_u1f366,
      emoji_u1f367,
      emoji_u1f369,
      emoji_u1f370,
      emoji_u1f371,
      emoji_u1f372,
      emoji_u1f373,
      emoji_u1f377,
      emoji_u1f378,
      emoji_u1f379,
      emoji_u1f382,
      emoji_u1f386,
      emoji_u1f3a4,
      emoji_u1f3a9,
      emoji_u1f3b6,
      emoji_u1f3c5,
      emoji_u1f3c6,
      emoji_u1f40a,
      emoji_u1f40b,
      emoji_u1f40c,
      emoji_u1f40d,
      emoji_u1f40e,
      emoji_u1f40f,
      emoji_u1f41b,
      emoji_u1f41c,
      emoji_u1f41d,
      emoji_u1f41e,
      emoji_u1f41f,
      emoji_u1f422,
      emoji_u1f42a,
      emoji_u1f42c,
      emoji_u1f42d,
      emoji_u1f42e,
      emoji_u1f42f,
      emoji_u1f435,
      emoji_u1f436,
      emoji_u1f437,
      emoji_u1f438,
      emoji_u1f439,
      emoji_u1f43a,
      emoji_u1f43b,
      emoji_u1f43c,
      emoji_u1f441,
      emoji_u1f444,
      emoji_u1f445,
      emoji_u1f449,
      emoji_u1f44a,
      emoji_u1f44b,
      emoji_u1f44c,
      emoji_u1f44d,
      emoji_u1f44f,
      emoji_u1f450,
      emoji_u1f451,
      emoji_u1f48b,
      emoji_u1f4a1,
      emoji_u1f4a9,
      emoji_u1f4af,
      emoji_u1f4b0,
      emoji_u1f4b2,
      emoji_u1f576,
      emoji_u1f590,
      emoji_u1f595,
      emoji_u1f596,
      emoji_u1f5e8,
      emoji_u1f6ab,
      emoji_u1f919,
      emoji_u1f91a,
      emoji_u1f91c,
      emoji_u1f91d,
      emoji_u1f91e,
      emoji_u1f984,
      emoji_u1f988,
      emoji_u261d,
      emoji_u270a,
      emoji_u270b,
      emoji_u270c,
      emoji_u270d
  };

  @Override
  public final List<StickerItem> getAssets(final String categoryId) {
    // A new list is built on each call, so changes a caller makes to it never reach later results.
    final List<StickerItem> items = new ArrayList<>();
    // Counts up in step with the array index, starting at zero.
    int position = 0;
    for (final int resourceId : emojiResourceIds) {
      // For the first entry this gives id "0" and sort order 0. The given categoryId goes into the
      // slot the StickerItem constructor names providerId, and the id also serves as the title.
      final StickerItem item = new StickerItem(
          String.valueOf(position),
          categoryId,
          resourceId,
          position);
      items.add(item);
      position++;
    }
    return items;
  }

  /**
   * Only the default category exists, so every categoryId passed to getAssets yields the same
   * items.
   */
  @Override
  public final List<AssetCategory> getCategories() {
    // Immutable, so callers cannot add categories to the returned list.
    return ImmutableList.of(AssetCategory.DEFAULT);
  }
}
