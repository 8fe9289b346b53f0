/*
 * Shows the friends screen as one RecyclerView fed by a SectionAdapter. The sections are added-me
 * and suggested, plus either an inbox section or an invite section, picked by the invite-link
 * config flag. onViewCreated builds the sections and asks the ContactManager for the contact list.
 * It then listens for contact changes and routes each contact by friendship status: 0 goes to
 * suggested, 2 to added-me. onDestroyView clears the view-bound references and unregisters the
 * listener, and the invite callback checks for a null adapter for this reason.
 */
package com.facebook.flash.app.friends;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.share.intent.targets.ShareTargetInfo;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.friends.inbox.InboxAdapter;
import com.facebook.flash.app.invite.ShareIntents;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.invite.ShareTargetsCallback;
import com.facebook.flash.app.invite.invitesection.InviteSectionModel;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.FriendshipStatus;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFactory;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendsFragment extends ToolbarFragment implements ContactListener {
    FlashAnalyticsLogger analytics;
    SectionAdapter adapter;
    FriendRowAdapter addedMeSection;
    private ContactManager contactRepository;
    private FriendRowAdapterFactory friendRowAdapterFactory;
    private InboxAdapter friendsSection;
    private FriendsAdapterFactory friendsAdapterFactory;
    FriendsAdapter suggestedSection;
    InviteSectionModel inviteSection;
    /**
     * Starts as an unset placeholder and is replaced by injectFields. The cache behind it is
     * resolved only when the invite section is requested.
     */
    private Lazy<ShareTargetCache> inviteProvider = BindingFactory.unset();
    private ShadowConfigReader mobileConfig;
    private RecyclerView recyclerView;

    @Override
    protected final int getThemeResId() {
        return StyleIds.Theme_Light_Friends;
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passes false, so the inflater does not attach the view to the container itself.
        return layoutInflater.inflate(LayoutIds.fragment_add_friends, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Must run first, because every factory, repository and config field used below is filled
        // by injection.
        Injector.inject(FriendsFragment.class, this);
        this.recyclerView = (RecyclerView) view.findViewById(ViewIds.add_friends_recycler_view);
        this.adapter = new SectionAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // The parent fragment must be a ScreenFragment or the cast throws. The added-me section is
        // ordered by RecencyComparator and shares the SectionAdapter.
        this.addedMeSection = this.friendRowAdapterFactory.createAdapter(null, (ScreenFragment) getParentFragment(), new RecencyComparator(), getContext().getString(StringResourceIds.added_me_section), this.adapter, FriendButtonColor.GREEN, InboxSource.FRIENDS_CENTER);
        // Suggested friends are ordered by RankComparator.
        this.suggestedSection = this.friendsAdapterFactory.createAdapter(null, (ScreenFragment) getParentFragment(), new RankComparator(), this.adapter, FriendButtonColor.GREEN, InboxSource.FRIENDS_CENTER);
        // The order of addSection is the display order. Added-me goes above suggested, the inbox
        // is appended after them, and the invite section is later inserted at index 0.
        this.adapter.addSection(this.addedMeSection);
        this.adapter.addSection(this.suggestedSection);

        // Splits the loaded contacts into the "added me" and suggested sections by friendship status.
        ResultCallback<Contact> callback = new ResultCallback<Contact>() {
            @Override
            public final void onLoaded(ImmutableList<Contact> contacts) {
                // Both lists are sized to the whole input, so neither has to grow during the loop.
                List addedMeList = new ArrayList<>(contacts.size());
                List suggestedList = new ArrayList<>(contacts.size());
                int size = contacts.size();
                for (int i = 0; i < size; i++) {
                    Contact contact = contacts.get(i);
                    // Status 0 goes to suggested and 2 to added-me, and every other status is
                    // dropped. Example: statuses [2, 0, 5] give one added-me friend and one
                    // suggested friend.
                    switch (contact.friendshipStatus()) {
                        case 0:
                            suggestedList.add(new Friend(contact));
                            break;
                        case 2:
                            addedMeList.add(new Friend(contact));
                            break;
                        default:
                            break;
                    }
                }
                // Both sections are filled before the loaded event is logged.
                FriendsFragment.this.addedMeSection.setItems(addedMeList);
                FriendsFragment.this.suggestedSection.setItems(suggestedList);
                FriendsFragment.this.analytics.logEvent(FlashEvents.FLASH_FRIENDS_LOADED, null);
            }
        };
        this.contactRepository.addLoadCallback(callback);
        // The inbox section is added only when none exists yet and the invite-link flag is off.
        // Example: flag off appends the inbox section at the end; flag on adds no inbox, and
        // showInviteSectionIfNeeded loads the invite section instead.
        if (this.friendsSection == null && !this.mobileConfig.getBoolean(InviteLinkParams.flashInviteLinkFlag)) {
            // The parent must be a FriendsHomeFragment; its search click listener is handed to the
            // inbox section.
            this.friendsSection = new InboxAdapter(getNavigationHost(), this.adapter, ((FriendsHomeFragment) getParentFragment()).getSearchClickListener());
            this.adapter.addSection(this.friendsSection);
        }
        showInviteSectionIfNeeded();
        // The listener is registered only after the sections exist, because onAdded and the other
        // callbacks write to them directly.
        this.contactRepository.addListener(this);
    }

    @Override
    public void onDestroyView() {
        // A null adapter and a null inviteSection let a pending invite callback see the dead view
        // and return. Nulling friendsSection and inviteSection also lets a new view rebuild them.
        this.adapter = null;
        this.recyclerView = null;
        this.friendsSection = null;
        this.inviteSection = null;
        // Stops contact changes from reaching the sections of this destroyed view.
        this.contactRepository.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onAdded(Contact contact) {
        // Uses the same status routing as the initial load; friends with any other status are
        // ignored.
        Friend friend = new Friend(contact);
        switch (friend.friendshipStatus) {
            case 0:
                this.suggestedSection.addItem(friend);
                return;
            case 2:
                this.addedMeSection.addItem(friend);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRemoved(Contact contact) {
        // Removal is requested from both sections whatever the contact's status.
        Friend friend = new Friend(contact);
        this.addedMeSection.removeItem(friend);
        this.suggestedSection.removeItem(friend);
    }

    @Override
    public final void onUpdated(Contact contact) {
        SyncMessageEncoder.enumName(FriendshipStatus.class, contact.friendshipStatus());
        Friend friend = new Friend(contact);
        // A status change moves the friend between sections. For 2, added-me gets it through
        // addOrUpdateItem and suggested drops it; for 0, the reverse. Status 5, and any other
        // status, leaves the friend in neither section.
        switch (friend.friendshipStatus) {
            case 0:
                this.addedMeSection.removeItem(friend);
                this.suggestedSection.addOrUpdateItem(friend);
                return;
            case 2:
                this.addedMeSection.addOrUpdateItem(friend);
                this.suggestedSection.removeItem(friend);
                return;
            case 5:
                this.addedMeSection.removeItem(friend);
                this.suggestedSection.removeItem(friend);
                return;
            default:
                this.addedMeSection.removeItem(friend);
                this.suggestedSection.removeItem(friend);
                return;
        }
    }

    private void showInviteSectionIfNeeded() {
        // Runs only when the flag is on and no invite section exists. The share targets come back
        // through a callback from the ShareTargetCache, which is resolved only here.
        if (this.inviteSection == null && this.mobileConfig.getBoolean(InviteLinkParams.flashInviteLinkFlag)) {
            this.inviteProvider.get().loadShareTargets(new ShareTargetsCallback() {
                @Override
                public final void onShareTargetsLoaded(Map<ActivityInfo, ShareTargetInfo> targetMap) {
                    // By the time targets arrive, the view may be gone or a section may already be
                    // inserted. In either case nothing is added, so at most one invite section is
                    // built per view.
                    if (FriendsFragment.this.adapter == null || FriendsFragment.this.inviteSection != null) {
                        return;
                    }
                    // Built from the share targets, the parent's search click listener and a fixed
                    // source label.
                    FriendsFragment.this.inviteSection = new InviteSectionModel(ShareIntents.buildShareTargets(targetMap, FriendsFragment.this.getResources()), ((FriendsHomeFragment) FriendsFragment.this.getParentFragment()).getSearchClickListener(), "friend_page_invite");
                    // Index 0 puts the invite section above every other section.
                    FriendsFragment.this.adapter.insertSection(0, FriendsFragment.this.inviteSection);
                }
            });
        }
    }

    /**
     * Sets every injected dependency. onViewCreated uses the factories, the repository and the
     * config without null checks, so all of them must be set before it runs.
     */
    static void injectFields(FriendsFragment friendsFragment, FriendRowAdapterFactory factory, FriendsAdapterFactory friendsAdapterFactory, ContactManager contactRepository, FlashAnalyticsLogger logger, Lazy inviteProvider, ShadowConfigReader config) {
        friendsFragment.friendRowAdapterFactory = factory;
        friendsFragment.friendsAdapterFactory = friendsAdapterFactory;
        friendsFragment.contactRepository = contactRepository;
        friendsFragment.analytics = logger;
        friendsFragment.inviteProvider = inviteProvider;
        friendsFragment.mobileConfig = config;
    }
}
