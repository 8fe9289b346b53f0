/*
 * A frame layout that holds a row of share-target buttons and a search input. When a button is
 * tapped, the view shows a progress dialog and asks the ShareTargetCache for an invite link. When
 * the link arrives, it formats the share text with the inviter name and launches a share intent.
 * If the fetch fails, it shows a toast instead. The providers stay unset until Injector.inject,
 * called from initViews, passes them in through injectFields.
 */
package com.facebook.flash.app.invite.invitesection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.invite.InviteLinkCallback;
import com.facebook.flash.app.invite.ShareIntents;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import javax.inject.Provider;
import com.facebook.intent.launch.LaunchHelpers;
import com.facebook.staticdi.BindingFactory;

import java.util.List;

public class InviteSectionView extends FrameLayout {
  private List<InviteTarget> targets;
  private TextView searchInput;

  /**
   * Supplies the cache whose fetchInviteLink starts every share.
   */
  private Provider<ShareTargetCache> linkProvider = BindingFactory.unset();

  /**
   * Its object supplies the inviter name that buildShareText puts in front of the link.
   */
  private Provider<ConnectivityMonitor>  shareProvider = BindingFactory.unset();

  private Provider<InviteContext> contextProvider = BindingFactory.unset();

  private Provider<ServerConfig> extraProvider = BindingFactory.unset();

  /**
   * Passed to fetchInviteLink with every share; InviteSectionModel sets it right after
   * construction.
   */
  private String fragmentSource;

  /**
   * Non-null only while a link fetch is pending, so repeated taps before the callback reuse one
   * dialog.
   */
  private ProgressDialog progressDialog;

  public InviteSectionView(Context context) {
    this(context, null);
  }

  public InviteSectionView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InviteSectionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private LinearLayout container;

  private void initViews() {
    // Injection runs before inflation, so the providers are set before any click listener can
    // fire.
    Injector.inject(InviteSectionView.class, this);
    View root = LayoutInflater.from(getContext())
        .inflate(LayoutIds.invite_section_view, this, true);

    container = (LinearLayout) root.findViewById(ViewIds.container_invite_receiver);
    searchInput = (TextView) root.findViewById(ViewIds.search_input);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    // Children added without their own params get full width and wrapped height.
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  public final void setTargets(
      List<InviteTarget> targets) {
    // A null list leaves the current buttons in place. A list equal to the stored one, element by
    // element, skips the rebuild, so rebinding the same data does not recreate the views.
    if (targets == null || isSameTargets(targets)) {
      return;
    }

    this.targets = targets;

    // Old buttons are cleared before the new list is drawn, so the buttons always match the latest
    // list.
    container.removeAllViews();
    for (final InviteTarget target : targets) {
      InviteReceiverButtonView buttonView = new InviteReceiverButtonView(getContext());

      // add click listener
      if (target.getType() == 2) {
        // Type 2 shares with no ActivityInfo and the source MoreOptionButton. Type 0 targets its
        // own activity. Any type other than 0, 2 or 3 still gets a button, but no click listener.
        bindMoreOptions(buttonView);
      } else if (target.getType() == 0) {
        bindTargetClick(buttonView, target);
      } else if (target.getType() == 3) {
        // type 3 targets get no button
        extraProvider.get();
        continue;
      }

      // bind display info
      buttonView.bindTarget(target);

      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      // Every button gets the same weight of 1, so the container shares its free space evenly
      // among them.
      params.weight = 1f;
      buttonView.setLayoutParams(params);
      container.addView(buttonView);
    }
  }

  /**
   * Returns false when no list is stored yet or when the sizes differ; otherwise it compares each
   * position in order using InviteTarget.equals.
   */
  private boolean isSameTargets(List<InviteTarget> newTargets) {
    if (targets == null) {
      return false;
    }
    if (targets.size() != newTargets.size()) {
      return false;
    }
    for (int i = 0; i < targets.size(); i++) {
      if (!targets.get(i).equals(newTargets.get(i))) {
        return false;
      }
    }
    return true;
  }

  public final void setSearchListener(OnClickListener listener) {
    searchInput.setOnClickListener(listener);
  }

  private void bindMoreOptions(InviteReceiverButtonView button) {
    button.setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View v) {
        shareWith("MoreOptionButton", null);
      }
    });
  }

  private void bindTargetClick(InviteReceiverButtonView button,
      final InviteTarget target) {
    button.setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Tapping a target that has no ActivityInfo does nothing: no dialog appears and no link is
        // fetched.
        if (target.getActivityInfo() != null) {
          shareWith(target.getActivityInfo().name, target.getActivityInfo());
        }
      }
    });
  }

  private void shareWith(final String shareSource, final ActivityInfo info) {
    showProgress();
    // Both callbacks hide the dialog first. On success, info goes into the intent, so it is null
    // for the more-options button.
    linkProvider.get().fetchInviteLink(new InviteLinkCallback() {
      @Override
      public final void onLinkReady(String url) {
        hideProgress();
        Intent intent =
            ShareIntents.buildShareIntent(buildShareText(url), info);

        LaunchHelpers.get().activityLauncher().startActivity(intent, getContext());
      }

      @Override
      public final void onLinkError(Throwable e) {
        hideProgress();
        Toast.makeText(getContext(), StringResourceIds.fetching_invite_link_failed,
            Toast.LENGTH_SHORT).show();
      }
    }, shareSource, fragmentSource);
  }

  /**
   * InviteSectionViewInjector calls this with the providers in the order link, share, context,
   * extra.
   */
  static void injectFields(InviteSectionView view, Provider linkProvider, Provider shareProvider,
      Provider contextProvider, Provider extraProvider) {
    view.linkProvider = linkProvider;
    view.shareProvider = shareProvider;
    view.contextProvider = contextProvider;
    view.extraProvider = extraProvider;
  }

  private String buildShareText(String inviteLink) {
    // The inviter name is the first format argument and the link the second.
    return getContext().getString(StringResourceIds.invite_link_share_text,
        shareProvider.get().getInviterName(), inviteLink);
  }

  private void showProgress() {
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(getContext(),
          getContext().getString(StringResourceIds.fetching_invite_link), null, true, false);
    }
  }

  final void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    // The field is cleared even when nothing was showing, so the next showProgress builds a fresh
    // dialog.
    progressDialog = null;
  }

  public void setFragmentSource(String fragmentSource) {
    this.fragmentSource = fragmentSource;
  }
}
