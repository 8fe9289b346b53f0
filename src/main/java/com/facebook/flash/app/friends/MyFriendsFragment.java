/*
 * Shows the viewer's contacts in two sections of one SectionAdapter. Contacts with status 3 go to
 * flashSection, sorted by NameComparator; those with status 1 or 4 go to followingSection, sorted
 * by RecencyComparator. Dependencies arrive through injectDependencies when onViewCreated runs the
 * injector; the sections are then built and registered with ContactManager. Every contact callback
 * wraps the Contact in a new Friend and routes it by its friendshipStatus.
 */
package com.facebook.flash.app.friends;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector;

/**
 * Friends screen listing two sections: friends on Flash (by name) and following (by recency).
 */
public class MyFriendsFragment extends ScreenFragment implements ContactListener {

  /**
   * friendsRepository builds flashSection, and userRepository builds followingSection.
   */
  private FriendsListAdapterFactory friendsRepository;
  private FriendPresenterFactory userRepository;
  private ContactManager contactSource;
  private EmojiRepository friendshipSource;

  /**
   * Package-private; assigned in onViewCreated before this fragment is registered as a listener,
   * so the contact callbacks find them set.
   */
  FriendsListAdapter flashSection;
  FriendRowAdapter followingSection;

  private RecyclerView recyclerView;
  private SectionAdapter adapter;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_add_friends, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Injection must run first: every field used below is set by injectDependencies.
    Injector.inject(MyFriendsFragment.class, this);
    recyclerView = (RecyclerView) view.findViewById(ViewIds.add_friends_recycler_view);
    adapter = new SectionAdapter();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));

    // Sections are built against the parent fragment, so this fragment must be hosted inside a
    // ScreenFragment.
    flashSection = friendsRepository.createAdapter((ScreenFragment)getParentFragment(),
      new NameComparator(), getContext().getString(StringResourceIds.friends_on_flash_title),
      adapter, getContext());

    // Both sections share the parent ScreenFragment and the one adapter, and differ in factory,
    // comparator and title.
    followingSection = userRepository.createPresenter(null,
      (ScreenFragment)getParentFragment(), new RecencyComparator(),
      getContext().getString(StringResourceIds.following_section), adapter, InboxSource.FRIENDS_CENTER);

    // Sections appear in the order added: Flash friends above following.
    adapter.addSection(flashSection);
    adapter.addSection(followingSection);

    // The load callback fills both sections in bulk; the listener then applies later single
    // changes.
    contactSource.addLoadCallback(new FriendsFragmentLoadCallback(this));
    contactSource.addListener(this);

    // Called last, once both the load callback and the listener are in place.
    friendshipSource.refreshIfStale();
  }

  /**
   * The parameter order differs from the field order: the FriendPresenterFactory comes before the
   * FriendsListAdapterFactory, so callers must pass them in that order.
   */
  static void injectDependencies(final MyFriendsFragment fragment,
      final FriendPresenterFactory userRepository,
      final FriendsListAdapterFactory friendsRepository,
      final ContactManager contactSource,
      final EmojiRepository friendshipSource) {
    fragment.userRepository = userRepository;
    fragment.friendsRepository = friendsRepository;
    fragment.contactSource = contactSource;
    fragment.friendshipSource = friendshipSource;
  }

  /**
   * Unregisters the listener so contact changes stop reaching sections of a destroyed view.
   */
  @Override
  public void onDestroyView() {
    // Only recyclerView is released here; the adapter and both sections stay on the fragment until
    // onViewCreated assigns new ones.
    recyclerView = null;
    contactSource.removeListener(this);
    super.onDestroyView();
  }

  /**
   * Status 1 or 4 goes to following, 3 to Flash; any other status adds nothing.
   */
  @Override
  public final void onAdded(Contact contact) {
    Friend friend = new Friend(contact);
    // Example: a contact added with status 4 lands in followingSection only, and one with status 2
    // is dropped without effect.
    switch (friend.friendshipStatus) {
      case 1:
      case 4:
        followingSection.addItem(friend);
        break;
      case 3:
        flashSection.addItem(friend);
        break;
    }
  }

  /**
   * Removed from both, since the contact's old section is not known here.
   */
  @Override
  public final void onRemoved(Contact contact) {
    Friend friend = new Friend(contact);
    // removeItem is given a freshly built Friend, not the instance stored in the section.
    flashSection.removeItem(friend);
    followingSection.removeItem(friend);
  }

  /**
   * A status change moves the friend: it is added or updated in its new section and removed from
   * the other.
   */
  @Override
  public final void onUpdated(Contact contact) {
    Friend friend = new Friend(contact);
    switch (friend.friendshipStatus) {
      case 3:
        // Example: a friend going from status 1 to 3 leaves followingSection and enters
        // flashSection in this one call.
        flashSection.addOrUpdateItem(friend);
        followingSection.removeItem(friend);
        break;
      case 1:
      case 4:
        flashSection.removeItem(friend);
        followingSection.addOrUpdateItem(friend);
        break;
      // Status 5 drops the friend from both sections.
      case 5:
        flashSection.removeItem(friend);
        followingSection.removeItem(friend);
        break;
      default:
        // Other statuses neither add nor remove; each section is only asked to update the item.
        flashSection.updateItem(friend);
        followingSection.updateItem(friend);
        break;
    }
  }
}
