package com.facebook.flash.app.invite;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.flash.app.invite.invitesection.InviteTarget;
import com.facebook.share.intent.targets.ShareTargetInfo;
import com.facebook.share.intent.targets.ShareTargetResolver;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;

/**
 * This is a helper class to build the share intent, and share targets.
 */
public class ShareIntents {

  private static final Class<?> selfClass = ShareIntents.class;

  /**
   * Builds a plain text share intent.
   *
   * @param message  Message (as body text) of the intent's extra; maybe empty
   * @param selectedTarget Activity of the preferred share target, or null if you want
   * let user to decide.
   * @return The built share intent.
   */
  public static Intent buildShareIntent(String message, ActivityInfo selectedTarget) {
    // The new task flag allows starting the intent from a non-activity context.
    Intent shareIntent = new Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Null or empty messages add no text extra.
    if (!Strings.isNullOrEmpty(message)) {
      shareIntent.putExtra(Intent.EXTRA_TEXT, message);
    }
    if (selectedTarget != null) {
      // Setting a component makes the intent explicit, so the chooser is skipped.
      shareIntent.setComponent(
          new ComponentName(selectedTarget.packageName, selectedTarget.name));
    }
    return shareIntent;
  }

  /**
   * Builds up to 3 share targets, with 2 extra targets.
   *
   * @param shareTargets List of available share targets.
   * @param res Res object for accessing localized string.
   * @return List of InviteTarget objects, or null if shareTargets is null.
   */
  public static List<InviteTarget> buildShareTargets(Map<ActivityInfo, ShareTargetInfo> shareTargets,
      Resources res) {
    // Null means targets are not loaded yet; an empty map still yields the two fixed entries.
    if (shareTargets == null) {
      return null;
    }
    List<InviteTarget> inviteTargets = new ArrayList<>();
    // The branch depends on the resolver's own count, not the size of the map passed in.
    if (ShareTargetResolver.getTargetCount() < 3) {
      for (Entry<ActivityInfo, ShareTargetInfo> entry : shareTargets
          .entrySet()) {
        if (inviteTargets.size() < 3) {
          inviteTargets.add(toShareTarget(entry, res));
        }
      }
    } else {
      // Targets are taken round-robin across packages, so that different apps come first.
      LinkedHashMap
      <String, LinkedHashMap<ActivityInfo, ShareTargetInfo>> targetsByPackage =
          new LinkedHashMap<>(ShareTargetResolver.getTargetsByPackage());
      // One iterator per package; an iterator that still has entries is put back at the tail. For
      // packages A with 2 targets and B with 1, the picks are A1, B1, A2.
      Queue<Iterator<Entry<ActivityInfo, ShareTargetInfo> >> queue = new LinkedList<>();
      for (Map.Entry<String, LinkedHashMap<ActivityInfo, ShareTargetInfo>> entry :
          targetsByPackage.entrySet()) {
        queue.add(entry.getValue().entrySet().iterator());
      }
      // An empty iterator is dropped, so the loop ends once 3 targets are taken or every package
      // runs out.
      while (inviteTargets.size() < 3 && !queue.isEmpty()) {
        Iterator<Entry<ActivityInfo, ShareTargetInfo>> it = queue.poll();
        if (it.hasNext()) {
          inviteTargets.add(toShareTarget(it.next(), res));
          queue.offer(it);
        }
      }
    }
    // The fixed entries always follow the share targets, so the list holds at most 5 items.
    inviteTargets.add(new InviteTarget(
        3,
        res.getString(StringResourceIds.photo_action_spec_qrcode_share),
        res.getDrawable(DrawableResources.ic_add_story),
        null));
    inviteTargets.add(new InviteTarget(
        2,
        res.getString(StringResourceIds.add_friends_more_option),
        res.getDrawable(DrawableResources.ic_more_icon),
        null));
    return inviteTargets;
  }

  private static InviteTarget toShareTarget(Entry<ActivityInfo, ShareTargetInfo> entry,
      Resources res) {
    return new InviteTarget(
        0,
        resolveLabel(entry.getValue().getLabel(), entry.getKey(), res),
        entry.getValue().getIcon(),
        entry.getKey());
  }

  private static CharSequence resolveLabel(CharSequence label, ActivityInfo updateInfo,
      Resources resources) {
    if (updateInfo != null) {
      // Activity names not listed here keep the label from the resolver.
      switch (updateInfo.name) {
        case "com.tencent.mm.ui.tools.ShareImgUI":
          label = resources.getString(StringResourceIds.photo_action_spec_wechat_share);
          break;
        case "com.tencent.mm.ui.tools.AddFavoriteUI":
          label = resources.getString(StringResourceIds.photo_action_spec_wechat_favorite);
          break;
        case "com.tencent.mm.ui.tools.ShareToTimeLineUI":
          label = resources.getString(StringResourceIds.photo_action_spec_wechat_timeline);
          break;
        case "com.tencent.qqmail.LaunchComposeNote":
          label = resources.getString(StringResourceIds.photo_action_spec_qq_compose_note);
          break;
        case "com.tencent.qqmail.LaunchComposeMail":
          label = resources.getString(StringResourceIds.photo_action_spec_qq_compose_mail);
          break;
        case "com.tencent.mobileqq.activity.JumpActivity":
          label = resources.getString(StringResourceIds.photo_action_spec_qq_jump);
          break;
        case "com.tencent.mobileqq.activity.qfileJumpActivity":
          label = resources.getString(StringResourceIds.photo_action_spec_qq_file_jump);
          break;
        case "cooperation.qqfav.widget.QfavJumpActivity":
          label = resources.getString(StringResourceIds.photo_action_spec_qq_fav_jump);
          break;
      }
    }
    return label;
  }
}
