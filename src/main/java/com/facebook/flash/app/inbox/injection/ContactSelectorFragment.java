/*
 * Lets the user pick friends from a list and a token text field, then, depending on the source
 * argument, opens a one-to-one chat, creates a group or adds members to an existing group.
 * onViewCreated injects dependencies, wires the views and registers ContactLoadCallback, which
 * fills the shared rows list. Typing reaches onTextEntered through TokenTextWatcher, which swaps
 * the adapter between rows and a filtered copy. Tapping a row toggles its ContactToken, and
 * removing a token clears the matching row through tokenListener. Group creation reports back
 * through addMembersCallback.
 */
package com.facebook.flash.app.inbox.injection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.keyboard.height.provider.lib.core.KeyboardHeightListener;
import com.keyboard.height.provider.lib.core.KeyboardHeightProvider;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.groups.CreateGroupCallback;
import com.facebook.flash.app.groups.GroupCreator;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.list.row.LetterTextRow;
import com.facebook.flash.app.view.navigation.MainScrollingToolbar;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.app.view.text.ContactToken;
import com.facebook.flash.app.view.text.HintToken;
import com.facebook.flash.app.view.text.Token;
import com.facebook.flash.app.view.text.TokenListener;
import com.facebook.flash.app.view.text.TokenizedTextView;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.omnistore.cache.GroupCache;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ContactSelectorFragment extends ToolbarFragment implements KeyboardHeightListener,
    OnItemActionListener {

  /**
   * Used only in edit mode, to read the current participants of threadId.
   */
  private FlashDataManager dataManager;

  /**
   * Package-private because RetryCreateGroup reads it to resubmit a failed creation.
   */
  Lazy<GroupCreator> groupCreator = BindingFactory.lazy();

  @MainThread
  private ExecutorService executor;

  private KeyboardHeightProvider keyboardHeightProvider;

  /**
   * Asked to refresh if stale when the view is created; the loaded contacts arrive through the
   * callback registered on threadCache.
   */
  private EmojiRepository contactSource;

  private Lazy<MessageCache> messageCache = BindingFactory.lazy();

  private Lazy<GroupCache> groupCache = BindingFactory.lazy();

  private Lazy<ConnectivityMonitor> connectivityMonitor = BindingFactory.lazy();

  /**
   * Shared with ContactLoadCallback, which hands it the full row list once the contacts load.
   */
  InboxAdapter adapter;

  private FlashAnalyticsLogger analytics;

  /**
   * Receives the ContactLoadCallback that builds rows.
   */
  private ContactManager threadCache;

  GroupManager groupManager;

  String threadId;

  /**
   * Picks the screen's mode in onViewCreated and, for "SendFragment", where a created group leads.
   * It must be non-null because it is compared with equals.
   */
  String source;

  /**
   * Toggled by onItemAction and by token removal; the send and member paths read the tokens
   * through getSelectedContacts instead.
   */
  final Set<Contact> selectedContacts = new LinkedHashSet<Contact>();

  /**
   * Full list of section and contact rows, appended to by ContactLoadCallback; searches filter a
   * copy, so this list stays intact.
   */
  final LinkedList<ContactRow> rows = new LinkedList<ContactRow>();

  /**
   * Ids of the group's current members in edit mode; they are left out of the list and count
   * toward the member cap in onItemAction.
   */
  final Set<String> existingMemberIds = new LinkedHashSet<String>();

  private MainScrollingToolbar scrollingToolbar;
  RecyclerView recyclerView;
  private TokenizedTextView tokenText;
  private Button sendButton;
  private CustomLinearLayoutManager layoutManager;
  /**
   * Creating group progress dialog.
   */
  private ProgressDialog progressDialog;

  /**
   * Number of contact tokens needed before the send button shows.
   */
  private int minTokens;

  /**
   * True while the adapter shows a filtered copy instead of rows.
   */
  boolean searching;

  /**
   * The arguments are read back in onViewCreated, where source is required.
   */
  public static ContactSelectorFragment newInstance(String threadId, String source) {
    Bundle args = new Bundle();
    args.putString("thread_id", threadId);
    args.putString("source", source);
    ContactSelectorFragment fragment = new ContactSelectorFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(LayoutIds.contact_selector_fragment,
        /* root = */ null, /* attachToRoot = */ false);
  }

  @Override
  public final int getTheme() {
    return 0;
  }

  /**
   * @return selected members.
   */
  final Set<Participant2> getSelectedMemberIds() {
    Set<Participant2> selectedMemberIds = new HashSet<Participant2>();
    for (Contact c : getSelectedContacts()) {
      selectedMemberIds.add(new Participant2(c.id(), c.name()));
    }

    return selectedMemberIds;
  }

  /**
   * Create group.
   */
  private void createGroup(Set<Participant2> selectedMemberIds) {
    // Shows a non-cancelable progress dialog first; every outcome of addMembersCallback dismisses
    // it.
    progressDialog = createProgressDialog(getContext());
    groupCreator.get().createGroup(selectedMemberIds, addMembersCallback);
  }

  /**
   * Shown when another pick would pass the member cap; it offers only OK and cannot be cancelled.
   */
  private static AlertDialog createAlreadyMaxDialog(Context context) {
    return new AlertDialog.Builder(context)
        .setMessage(StringResourceIds.reach_group_max_member)
        .setPositiveButton(android.R.string.ok, null)
        .setCancelable(false)
        .show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must run first: it fills adapter, keyboardHeightProvider and the other injected fields
    // through ContactSelectorInjector.
    Injector.inject(ContactSelectorFragment.class, this);
    adapter.setListener(this);
    scrollingToolbar = (MainScrollingToolbar) view.findViewById(ViewIds.scrolling_toolbar);
    recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // Touches on the list dismiss the keyboard before the list handles them.
    recyclerView.setOnTouchListener(touchListener);
    layoutManager = new CustomLinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    // Inflated without a parent and placed in the toolbar as its accessory view.
    tokenText = (TokenizedTextView) LayoutInflater.from(getContext()).inflate(
        LayoutIds.select_contact_tokenized_textview, null);
    tokenText.addTextChangedListener(new TokenTextWatcher(this));
    tokenText.setOnTokensChangedListener(tokenListener);
    scrollingToolbar.setAccessoryView(tokenText);
    scrollingToolbar.setAccessoryViewVisible(true);
    sendButton = (Button) view.findViewById(ViewIds.send_footer);

    // Keyboard height changes come back through onHeightChanged, which moves the send button.
    keyboardHeightProvider.setListener(this);
    keyboardHeightProvider.start(getActivity());

    Bundle arg = getArguments();
    threadId = arg.getString("thread_id");
    source = arg.getString("source");

    // Adding to a group or sending from the inbox needs one contact, and creating a group needs
    // two.
    minTokens = source.equals("EditGroupFragment")
        || source.equals("InboxFragment") ? 1 : 2;

    // Existing members are recorded before ContactLoadCallback is registered below, so the
    // callback can leave them out.
    if (source.equals("EditGroupFragment")) {
      // If we are coming from edit group scenario, track existing participants.
      for (Participant2 member : dataManager.getStory(threadId).getParticipants()) {
        existingMemberIds.add(member.getId());
      }
      getToolbar().setTitle(StringResourceIds.text_add_member);
      sendButton.setText(getResources().getString(StringResourceIds.flash_add_to_group));
      sendButton.setOnClickListener(onAddClickListener);
      tokenText.setHint(StringResourceIds.type_name);
    } else if (source.equals("InboxFragment")) {
      sendButton.setOnClickListener(onSendClickListener);
      tokenText.addToken(new HintToken(getResources().getString(StringResourceIds.send_hint_text)));
    } else {
      getToolbar().setTitle(StringResourceIds.text_create_group);
      sendButton.setText(getResources().getString(StringResourceIds.text_create_group_button));
      sendButton.setOnClickListener(onCreateClickListener);
      tokenText.setHint(StringResourceIds.type_name);
    }

    // rows stays empty until this callback runs.
    threadCache.addLoadCallback(new ContactLoadCallback(this));
    contactSource.refreshIfStale();

    analytics.logEvent(
        FlashEvents.FLASH_CHAT_SEARCH_FRIENDS_STARTED,
        ImmutableMap.of("source", arg.getString("source")));
  }

  @Override
  public void onDestroyView() {
    // Drops the listeners that point back at this fragment and stops the keyboard provider.
    adapter.setListener(null);
    recyclerView.setOnTouchListener(null);
    recyclerView = null;
    keyboardHeightProvider.stop();
    keyboardHeightProvider.setListener(null);
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    KeyboardUtil.hide(getView());
    super.onPause();
  }

  @Override
  protected final int getThemeResId() {
    return StyleIds.Theme_Light_Chat;
  }

  @Override
  public final void onHeightChanged(int offset) {
    // Lifts the send button by the keyboard height at once, with no animation time, so it stays
    // above the keyboard.
    sendButton.animate().translationY(-offset).setDuration(0);
  }

  private final View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      KeyboardUtil.dismissOnTouch(view, true);
      // The return value comes from the list itself, so the list still scrolls.
      return recyclerView.onTouchEvent(motionEvent);
    }
  };

  private final TokenListener tokenListener = new TokenListener() {
    @Override
    public boolean onTokenRemoved(Token token) {
      // Only contact tokens have rows; the inbox hint token and any other token return false.
      if (token instanceof ContactToken) {
        Iterator<ContactRow> it = rows.iterator();

        while (it.hasNext()) {
          ContactRow row = it.next();
          // The first contact row whose contact equals the token value is cleared in the row, the
          // adapter and selectedContacts, and the send button is updated; true means such a row
          // was found.
          if (row.getType() == ContactRow.TYPE_CONTACT
              && row.getContact().equals(((ContactToken) token).getValue())) {
            row.setSelected(false);
            adapter.deselectItem(row);
            selectedContacts.remove(row.getContact());
            updateSendButton();
            return true;
          }
        }
        return false;

      } else {
        return false;
      }
    }
  };

  @Override
  public final void onItemAction(ContactRow row, View view) {
    // The tapped view must be a LetterTextRow. A selected contact is deselected and its token
    // removed; an unselected one is added unless the cap is reached.
    LetterTextRow letterRow = (LetterTextRow)view;
    if (selectedContacts.contains(row.getContact())) {
      // Get rid of the item.
      selectedContacts.remove(row.getContact());
      row.setSelected(false);
      letterRow.hideCheckmark();
      ContactToken token = findToken(row.getContact());
      if (token != null) {
        tokenText.removeToken(token);
      }
    } else {
      // The cap counts tokens, existing members and the new pick: with 5 existing members and 10
      // tokens, 10 + 5 + 1 = 16 refuses the pick, while 9 tokens gives 15 and allows it.
      if (getSelectedContacts().size() + existingMemberIds.size() + 1 >= 16) {
        // Typed text is committed in both branches, before the dialog or the new token appears.
        tokenText.commitText();
        createAlreadyMaxDialog(getContext());
        return;
      } else {
        selectedContacts.add(row.getContact());
        row.setSelected(true);
        letterRow.showCheckmark();
        tokenText.commitText();
        tokenText.addToken(new ContactToken(row.getContact()));
      }
    }
    updateSendButton();
  }

  private void openContactThread(Contact recipient) {
    NavigationController nav = navigationController();
    // Navigates to "SelectContactFragment" before asking the controller to open the chat.
    navigateTo("SelectContactFragment");
    nav.openChat(recipient.id(), recipient.name(),
        /* sourceTAG = */ "select_contact");
  }

  private void openGroupThread(Group newGroup) {
    GroupHolder groupHolder = new GroupHolder(newGroup);
    NavigationController nav = navigationController();
    navigateTo("SelectContactFragment");

    // Falls back to the viewer's name when the group has no title.
    nav.openChat(groupHolder.getId(), groupHolder.getTitleOrDefault(connectivityMonitor.get()
        .getViewerName()), /* sourceTAG = */ "select_contact");
  }

  /**
   * Scans the field's tokens in order and returns the first whose value equals contact, or null if
   * none does; the cast requires that match to be a ContactToken.
   */
  private ContactToken findToken(Contact contact) {
    ImmutableList<Token> tokens = tokenText.getTokens();

    final int tokenCount = tokens.size();
    for (int i = 0; i < tokenCount; i++) {
      Token token = tokens.get(i);
      if (contact.equals(token.getValue())) {
        return (ContactToken) token;
      }
    }
    return null;
  }

  /**
   * Rebuilt from the tokens on every call, keeping only ContactToken values, so hint tokens never
   * count.
   */
  final Set<Contact> getSelectedContacts() {
    Set<Contact> output = new HashSet<Contact>();
    ImmutableList<Token> tokens = tokenText.getTokens();

    final int tokenCount = tokens.size();
    for (int i = 0; i < tokenCount; i++) {
      Token token = tokens.get(i);
      if (token instanceof ContactToken) {
        output.add(((ContactToken) token).getValue());
      }
    }
    return output;
  }

  private final View.OnClickListener onSendClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Exactly one picked contact opens a one-to-one chat, and zero or several go to group
      // creation. The count comes from selectedContacts, the contact from the tokens.
      if (selectedContacts.size() == 1) {
        Iterator<Contact> iterator = getSelectedContacts().iterator();
        if (iterator.hasNext()) {
          openContactThread(iterator.next());
        }
      } else {
        createGroup(getSelectedMemberIds());
      }
    }
  };

  private final View.OnClickListener onAddClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // This local set shadows the selectedContacts field.
      Set<Participant2> selectedContacts = getSelectedMemberIds();
      // Add friends to existing group thread.
      groupManager.addParticipants(threadId, selectedContacts);

      // Save a message about the added members to the thread.
      showAddedMessage(threadId, new ArrayList<Participant2>(selectedContacts));

      // Navigation follows right after the calls above, without waiting on a callback.
      navigateTo("SelectContactFragment");
    }
  };

  private final View.OnClickListener onCreateClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      createGroup(getSelectedMemberIds());
    }
  };

  /**
   * Runs on every text change. Non-empty typed text is cleared from the field and used as the
   * filter; empty text restores the full rows only when a search was showing.
   */
  final void onTextEntered() {
    CharSequence userEnteredText = tokenText.getUserEnteredPlainText();

    if (userEnteredText.length() > 0) {
      tokenText.clearText();
      filterContacts(userEnteredText.toString());
    } else {
      if (searching) {
        searching = false;
        adapter.setItems(rows);
        adapter.refresh();
      }
    }
  }

  private void filterContacts(final String filter) {
    ContactFilter contactFilter = new ContactFilter(this, filter);

    // Collections2.filter returns a live view of rows, so it is copied into a new list before
    // sorting, which leaves rows untouched.
    Collection<ContactRow> contacts = Collections2.filter(rows, contactFilter);
    LinkedList<ContactRow> filteredContacts = new LinkedList<ContactRow>();
    filteredContacts.addAll(contacts);

    // ContactFilter dropped the section rows, so every row here has a contact for the comparator.
    Collections.sort(filteredContacts, rowComparator);

    searching = true;

    adapter.setItems(filteredContacts);
    adapter.refresh();
  }

  /**
   * Sorts search results by contact name, ignoring case; a section row here would have a null
   * contact.
   */
  private final Comparator<ContactRow> rowComparator = new Comparator<ContactRow>() {
    @Override
    public int compare(ContactRow lhs, ContactRow rhs) {
      String nameLhs = lhs.getContact().name();
      String nameRhs = rhs.getContact().name();
      return nameLhs.compareToIgnoreCase(nameRhs);
    }
  };

  /**
   * Builds the added-members line by count and saves it to the thread. Above three it names the
   * first two members and the remainder, so five members give two names and 3. The list is copied
   * from a HashSet, so which names come first is not fixed. Zero members throws.
   */
  private void showAddedMessage(String threadId, List<Participant2> newMembers) {
    String message = "";
    Context context = getContext();
    int count = newMembers.size();
    if (count == 1) {
      message = context.getString(StringResourceIds.group_add_one_person,
          newMembers.get(0).getDisplayName());
    } else if (count == 2) {
      message = context.getString(StringResourceIds.group_add_two_people,
          newMembers.get(0).getDisplayName(), newMembers.get(1).getDisplayName());
    } else if (count == 3) {
      message = context.getString(StringResourceIds.group_add_three_people,
          newMembers.get(0).getDisplayName(), newMembers.get(1).getDisplayName(),
          newMembers.get(2).getDisplayName());
    } else if (count > 3) {
      message = context.getString(StringResourceIds.group_add_more_than_three,
          newMembers.get(0).getDisplayName(), newMembers.get(1).getDisplayName(), count - 2);
    } else {
      throw new IllegalStateException("Must add more than 0 member");
    }
    messageCache.get().saveSyncMarker(threadId, message);
  }

  private static ProgressDialog createProgressDialog(Context context) {
    // Indeterminate and not cancelable, so it stays until dismissProgress.
    return ProgressDialog.show(context, null /* title */,
        context.getString(StringResourceIds.text_creating_group), true /* indeterminate */,
        false /* cancelable */);
  }

  /**
   * Package-private so RetryCreateGroup can reuse it; each outcome dismisses the progress dialog
   * first.
   */
  final CreateGroupCallback addMembersCallback = new CreateGroupCallback() {
    @Override
    public void onCreated(Group newGroup) {
      dismissProgress();
      // Coming from SendFragment: just navigate back to SelectContactFragment.
      if (source.equals("SendFragment")) {
        navigateTo("SelectContactFragment");
      } else {
        // Otherwise open the thread of the new group.
        openGroupThread(newGroup);
      }
    }

    @Override
    public void onFailed(Set<Participant2> selectedMemberIds) {
      dismissProgress();
      createFailedDialog(getContext(), selectedMemberIds);
    }

    @Override
    public void onTimeout() {
      dismissProgress();
      createTimeoutDialog(getContext());
    }
  };

  private AlertDialog createFailedDialog(Context context,
      Set<Participant2> selectedMemberIds) {
    // Try again resubmits the same members through RetryCreateGroup, which calls the group creator
    // directly rather than createGroup, so no new progress dialog appears.
    Runnable retry = new RetryCreateGroup(this, selectedMemberIds);
    return new AlertDialog.Builder(context)
        .setMessage(StringResourceIds.text_create_group_failed)
        .setPositiveButton(StringResourceIds.try_again,
            new RetryClickListener(this, retry))
        .setNegativeButton(android.R.string.ok, null)
        .setCancelable(true)
        .show();
  }

  /**
   * Called by ContactSelectorInjector; the arguments are assigned by position, so their order must
   * match the injector's call.
   */
  static void injectFields(ContactSelectorFragment fragment, ContactManager threadCache,
      InboxAdapter adapter, FlashAnalyticsLogger analytics, ExecutorService executor,
      FlashDataManager dataManager, GroupManager groupManager,
      KeyboardHeightProvider keyboardHeightProvider, EmojiRepository contactSource,
      Lazy groupCreator, Lazy messageCache, Lazy groupCache, Lazy connectivityMonitor) {
    fragment.threadCache = threadCache;
    fragment.adapter = adapter;
    fragment.analytics = analytics;
    fragment.executor = executor;
    fragment.dataManager = dataManager;
    fragment.groupManager = groupManager;
    fragment.keyboardHeightProvider = keyboardHeightProvider;
    fragment.contactSource = contactSource;
    fragment.groupCreator = groupCreator;
    fragment.messageCache = messageCache;
    fragment.groupCache = groupCache;
    fragment.connectivityMonitor = connectivityMonitor;
  }

  private static AlertDialog createTimeoutDialog(Context context) {
    return new AlertDialog.Builder(context)
        .setMessage(StringResourceIds.text_create_group_timeout)
        .setPositiveButton(android.R.string.ok, null)
        .setCancelable(true)
        .show();
  }

  /**
   * Accepts a null dialog, so calls after the first do nothing.
   */
  final void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  /**
   * Hides and disables the button until the number of contact tokens reaches minTokens.
   */
  final void updateSendButton() {
    // Counts contact tokens only, so the inbox hint token is skipped.
    boolean enabled = getSelectedContacts().size() >= minTokens;
    sendButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    sendButton.setEnabled(enabled);
  }

}
