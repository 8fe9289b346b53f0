/*
 * Each keystroke's trimmed text goes to FriendSearchClient, and an answer is shown on the main
 * executor only if it still matches the latest query. Results become Friend rows in an adapter
 * from FriendRowAdapterFactory, using the contact record for users who are already contacts, and
 * an empty answer shows a null state naming the text. While the view exists, the fragment listens
 * to ContactManager so that rows follow friendship changes. onDestroyView stops listening and
 * drops the view references, which the callbacks check before touching them.
 */
package com.facebook.flash.app.friends;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.BaseTextWatcher;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.network.SearchResponse;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The friend search screen, opened over the friends home by its search button: searches users by
 * username as the user types and lists them with the button of their friendship status.
 */
public class FriendItem extends ScreenFragment implements ContactListener {
  private FriendSearchClient searchClient;
  private ExecutorService mainExecutor;
  private FriendRowAdapterFactory rowAdapterFactory;
  private ContactManager contactManager;

  private EditText searchInput;
  private View nullState;
  private TextView nullStateSubtitle;
  private FriendRowAdapter results;
  /** The query whose results are wanted; older answers are dropped. */
  String query = "";

  public static FriendItem newInstance() {
    return new FriendItem();
  }

  /**
   * Static setter for the collaborators, writing straight into the fragment's fields.
   */
  static void injectFields(FriendItem fragment, FriendSearchClient searchClient,
      ExecutorService mainExecutor, FriendRowAdapterFactory rowAdapterFactory,
      ContactManager contactManager) {
    fragment.searchClient = searchClient;
    fragment.mainExecutor = mainExecutor;
    fragment.rowAdapterFactory = rowAdapterFactory;
    fragment.contactManager = contactManager;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_friend_search, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Must run before rowAdapterFactory and contactManager are used below.
    Injector.inject(FriendItem.class, this);
    searchInput = (EditText) view.findViewById(ViewIds.search_input);
    nullState = view.findViewById(ViewIds.search_null_state);
    nullStateSubtitle = (TextView) view.findViewById(ViewIds.search_null_state_subtitle);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.search_recycler_view);
    SectionAdapter adapter = new SectionAdapter();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
    // Rows are ordered by NameComparator and get green buttons; the parent fragment is cast to
    // ScreenFragment, which throws if it is another kind.
    results = rowAdapterFactory.createAdapter(searchInput, (ScreenFragment) getParentFragment(),
        new NameComparator(), null, adapter, FriendButtonColor.GREEN, InboxSource.FRIENDS_CENTER);
    adapter.addSection(results);

    searchInput.addTextChangedListener(new BaseTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // Trimmed first, so "  bob " searches "bob" and whitespace alone clears the results.
        search(s.toString().trim());
      }
    });
    searchInput.requestFocus();
    // A friendship changed from a row (add, accept, remove) comes back through the contacts.
    contactManager.addListener(this);
  }

  final void search(final String text) {
    query = text;
    // Empty text clears the list and hides the null state without a request; since query was
    // already set, any answer still in flight is now stale.
    if (text.isEmpty()) {
      results.clearItems();
      nullState.setVisibility(View.GONE);
      return;
    }
    ListenableFuture<SearchResponse> future = searchClient.searchUsers(text);
    Futures.addCallback(future, new FutureCallback<SearchResponse>() {
      @Override
      public void onSuccess(SearchResponse response) {
        // Answers are dropped when the query has moved on or the view is gone: after typing "bo"
        // then "bob", a late answer for "bo" fails text.equals(query). The callback runs on
        // mainExecutor, where the views are touched.
        if (text.equals(query) && results != null) {
          showResults(text, response.getUsers());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        if (text.equals(query) && results != null) {
          // A failed search is shown as an empty answer, so the null state appears with the text.
          showResults(text, new ArrayList<SearchResponse.User>());
        }
      }
    }, mainExecutor);
  }

  final void showResults(String text, List<SearchResponse.User> users) {
    List<Friend> friends = new ArrayList<>(users.size());
    for (SearchResponse.User user : users) {
      // A user among the contacts shows as the contacts know them.
      ContactHolder contact = contactManager.getContact(user.id);
      friends.add(contact != null
          ? new Friend(contact.getContact())
          : new Friend(user.username, user.id, user.friendshipStatus, user.name, false, true,
              null, 0, 0, 0, null, user.profilePictureUrl));
    }
    // The whole list is replaced, and the null state shows, with the text in its subtitle, only
    // when nothing was found.
    results.replaceItems(friends);
    if (friends.isEmpty()) {
      nullStateSubtitle.setText(
          getString(StringResourceIds.search_null_state_username_subtext, text));
      nullState.setVisibility(View.VISIBLE);
    } else {
      nullState.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAdded(Contact contact) {
    // Contact changes reach the list as Friend rows built from the contact and passed to
    // updateItem.
    results.updateItem(new Friend(contact));
  }

  @Override
  public void onUpdated(Contact contact) {
    results.updateItem(new Friend(contact));
  }

  @Override
  public void onRemoved(Contact contact) {
    // A removed contact is a user without friendship again.
    Friend friend = new Friend(contact);
    friend.friendshipStatus = 0;
    results.updateItem(friend);
  }

  @Override
  public void onDestroyView() {
    // The listener is removed before results is nulled, so no later contact callback reaches a
    // null adapter.
    contactManager.removeListener(this);
    results = null;
    searchInput = null;
    nullState = null;
    nullStateSubtitle = null;
    super.onDestroyView();
  }
}
