/*
 * Inflates profile_card_layout into a dialog once, then rebinds the card's views before show is
 * called. bindFriend handles a single friend and bindModel handles a conversation. Each bind
 * installs fresh click listeners, and those listeners reach back into this card for the dialog,
 * the FriendshipActions and the overflow menu. bindFriend picks friend or chat buttons by
 * friendshipStatus. bindModel always shows the chat buttons and hides the friend, cancel and
 * overflow controls.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.common.util.Strings;
import com.facebook.flash.app.data.model.ContactModel;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.profilepic.GroupProfilePictureDrawee;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.DisplayNames;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.inject.Injector2;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Popup card showing a friend's or a conversation's profile with friendship and chat actions.
 */
public class ProfileCard {
  /* fields */

    final FriendshipActions actionListener;
    /**
     * Package-visible so the click listeners can dismiss it before acting.
     */
    final AlertDialog dialog;
    /**
     * Kept so bindModel can look up name_group_container once the stub has been inflated.
     */
    private final View contentView;

        /* profile pic and info text */
    private final ProfilePictureDrawee profilePic;
    private final TextView titleView;
    /**
     * Shown only for untitled groups in bindModel. Setting it VISIBLE inflates its layout, which
     * holds name_group_container.
     */
    private final ViewStub nameGroupStub;
    private final TextView subtitleView;
    private final ImageButton overflowButton;

        /* group pic */
    private final GroupProfilePictureDrawee groupPic;

        /* friend buttons */
    private final Button friendButton;
    private final Button cancelButton;

        /* chat buttons */
    private final View chatButtonHolder;
    private final ImageButton flashButton;
    private final ImageButton chatButton;

  /* public constructors */

    public ProfileCard (final Context context, final FriendshipActions actionListener) {
        this.actionListener = actionListener;

            /* inflate dialog */
        final AlertDialog.Builder builder = new AlertDialog.Builder (context);
        // Inflated with a null root, so the dialog, not a parent view, hosts the layout.
        this.contentView = LayoutInflater.from (context).inflate (LayoutIds.profile_card_layout, null);
        this.dialog = builder.setView (this.contentView).create();
        // Color 0 is fully transparent, so only the layout's own background shows around the card.
        this.dialog.getWindow().setBackgroundDrawable (new ColorDrawable (0));

            /* grab views */
        this.overflowButton = (ImageButton) contentView.findViewById (ViewIds.profile_card_overflow_menu);
        this.titleView = (TextView) contentView.findViewById (ViewIds.profile_card_title);
        this.nameGroupStub = (ViewStub) contentView.findViewById (ViewIds.profile_card_name_group_stub);
        this.subtitleView = (TextView) contentView.findViewById (ViewIds.profile_card_subtitle);
        this.friendButton = (Button) contentView.findViewById (ViewIds.profile_card_friend_button);
        this.cancelButton = (Button) contentView.findViewById (ViewIds.profile_card_cancel_button);
        this.profilePic = (ProfilePictureDrawee) contentView.findViewById (ViewIds.profile_pic);
        this.groupPic = (GroupProfilePictureDrawee) contentView.findViewById (ViewIds.group_pic);
        this.chatButton = (ImageButton) contentView.findViewById (ViewIds.chat_button);
        this.flashButton = (ImageButton) contentView.findViewById (ViewIds.flash_button);
        this.chatButtonHolder = (View) contentView.findViewById (ViewIds.chat_button_holder);
    }

  /* public methods */

    public final void bindFriend(
            ScreenFragment nonnullNavigation, Section<Friend> list, Friend friend, Runnable onDone) {

        // Status picks the buttons: 0 and 2 show friend and cancel, 1, 3 and 4 show flash and
        // chat, and 5 shows only cancel. Any other value throws before any text is set.
        switch (friend.friendshipStatus) {
            case 0:
            case 2:
                friendButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                chatButtonHolder.setVisibility(View.GONE);
                // A fresh listener replaces any left from an earlier bind, so a reused card acts
                // on this friend.
                friendButton.setOnClickListener(
                    new FriendButtonClickListener(
                        this,
                        friend,
                        onDone,
                        nonnullNavigation,
                        list));
                cancelButton.setOnClickListener(new FriendCancelClickListener(this));
                break;
            case 1:
            case 3:
            case 4:
                friendButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                chatButtonHolder.setVisibility(View.VISIBLE);
                flashButton.setOnClickListener(new FlashButtonClickListener(this, nonnullNavigation, friend));
                chatButton.setOnClickListener(new ChatButtonClickListener(this, nonnullNavigation, friend));
                break;
            case 5:
                friendButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                chatButtonHolder.setVisibility(View.GONE);
                // Status 5 gets RequestCancelClickListener, which, like FriendCancelClickListener,
                // only dismisses the dialog.
                cancelButton.setOnClickListener(new RequestCancelClickListener(this));
                break;
            default:
                throw new IllegalArgumentException(
                    "Invalid friendship status: " + friend.friendshipStatus);
        }

        // Uses the username when the name is null or empty.
        titleView.setText(Strings.isNullOrEmpty(friend.name) ? friend.username : friend.name);

        // Only Flash users get a username subtitle and an overflow listener. Everyone else is
        // labeled friends_on_facebook and has the overflow button hidden.
        if (friend.isFlashUser) {
            subtitleView.setText(friend.username);
            overflowButton.setOnClickListener(new OverflowClickListener(this, list, friend, onDone));
        } else {
            subtitleView.setText(StringResourceIds.friends_on_facebook);
            overflowButton.setVisibility(View.GONE);
        }

        profilePic.setPictureFromUrls(friend.id, friend.profilePictureUrl);
    }

    public static final ProfileCard create (final Injector2 injector) {
        // Builds the same card as ProfileCardProvider, taking context and FriendshipActions from
        // the injector.
        return (new ProfileCard (AppModule.provideAndroidContext (injector), AppModule.provideInviteSectionFactory (injector)));
    }

    public final void show () {
        // Call a bind method first; the dialog shows whatever state the last bind left.
        this.dialog.show();
    }

    public final void bindModel (
            final Conversation conversationHolder,
            final ProfileCardListener actions) {
        final List<Participant2> participants = conversationHolder.getParticipants();
        
        // Group conversations get a group avatar and a subtitle listing participants. One-to-one
        // conversations get the first participant's picture and a contact-based subtitle.
        if (conversationHolder.isGroup()) {
            // Assumes a group conversation's model is a GroupModel and a one-to-one model is a
            // ContactModel; anything else throws ClassCastException.
            GroupModel groupModel = (GroupModel) conversationHolder.getModel();
            GroupHolder groupHolder = groupModel.getGroupHolder();
            Group group = groupHolder.getGroup();
            
            // An untitled group shows the name-group prompt instead of the title. Clicking the
            // prompt reports the GroupHolder through onGroupClicked.
            if (Strings.isNullOrEmpty (group.title())) {
                this.nameGroupStub.setVisibility (View.VISIBLE);
                // This lookup works only because the stub was set VISIBLE, and so inflated, on the
                // line above; reversing the order finds nothing.
                this.contentView.findViewById (ViewIds.name_group_container).setOnClickListener (new GroupNameClickListener (this, actions, groupHolder));
                this.titleView.setVisibility (View.GONE);
            } else {
                this.nameGroupStub.setVisibility (View.GONE);
                this.titleView.setVisibility (View.VISIBLE);
                this.titleView.setText (group.title());
            }
            
            this.groupPic.enlargeAvatars();
            this.groupPic.setParticipants (participants);
            this.profilePic.setVisibility (View.GONE);
            this.groupPic.setVisibility (View.VISIBLE);
            // The subtitle is the participants' display names, combined by DisplayNames.format.
            this.subtitleView.setText (DisplayNames.format (Lists.transform (participants, Participant2.DISPLAY_NAME)));
        } else {
            this.titleView.setText (conversationHolder.getDisplayName());
            // Expects at least one participant and passes an empty string as the second picture
            // argument.
            this.profilePic.setPictureFromUrls (conversationHolder.getParticipants().get (0).getPictureUrl(), "");
            Contact contact = ((ContactModel)conversationHolder.getModel()).getContact();
            if (contact.isFlashUser()) {
                this.subtitleView.setText (contact.username());
            } else {
                this.subtitleView.setText (StringResourceIds.friends_on_facebook);
            }
        }

        // Both branches end with only the chat row visible, and its two buttons forward to
        // ProfileCardListener.
        this.friendButton.setVisibility (View.GONE);
        this.cancelButton.setVisibility (View.GONE);
        this.overflowButton.setVisibility (View.GONE);
        this.chatButtonHolder.setVisibility (View.VISIBLE);
        this.flashButton.setOnClickListener (new GroupFlashClickListener (this, actions));
        this.chatButton.setOnClickListener (new GroupChatClickListener (this, actions));
    }

  /* helper methods */

        void showOverflowMenu(Section<Friend> list, Friend friend, Runnable onDone) {
            // The popup is anchored to the overflow button and uses that button's context.
            PopupMenu popup = new PopupMenu(overflowButton.getContext(), overflowButton);
            Menu menu = popup.getMenu();

            addRemoveItem(menu, friend, onDone);
            addBlockItem(menu, list, friend);

            popup.show();
        }

        private void addRemoveItem(Menu menu, Friend friend, Runnable onDone) {
            // Every status except 0 gets a remove item, including 5.
            if (friend.friendshipStatus != 0) {
                menu
                    .add(StringResourceIds.remove_friend_button)
                    .setOnMenuItemClickListener(new RemoveFriendMenuListener(this, friend, onDone));
            }
        }

        private void addBlockItem(Menu menu, Section<Friend> list, Friend friend) {
            // bindFriend sets the overflow listener only for Flash users, so a menu opened from
            // there always includes the block item.
            if (friend.isFlashUser) {
                menu.add(StringResourceIds.block_button)
                    .setOnMenuItemClickListener(new BlockMenuListener(this, friend, list));
            }
        }
}
