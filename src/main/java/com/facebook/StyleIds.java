/*
 * Style and theme ids as int constants, declared in case-sensitive character order of their names,
 * which is why every lowercase name comes after the capitalised ones. The values form two blocks
 * with no gaps inside either: 46 app styles fill 2131558400 through 2131558445, and 30 more fill
 * 2131558803 through 2131558832.
 */
package com.facebook;

/**
 * Style and theme resource ids. Values are not in name order, such as CardView_Dark being higher
 * than CardView_Light, so ids can't be guessed from neighbours.
 */
public final class StyleIds {
    /**
     * CardView and the Messenger and com_facebook entries sit in a separate high block starting
     * near 2131558803, apart from the app styles that start at 2131558400.
     */
    public static final int CardView = 2131558805;
    public static final int CardView_Dark = 2131558807;
    public static final int CardView_Light = 2131558806;
    public static final int ContactLetterHeader = 2131558416;
    public static final int DialogStyle = 2131558415;
    /**
     * InboxSwitch holds the lowest style id, 2131558400, although it is declared sixth.
     */
    public static final int InboxSwitch = 2131558400;
    public static final int LetterHeader = 2131558414;
    public static final int ListPrimaryText = 2131558403;
    public static final int ListSecondaryText = 2131558404;
    public static final int MediaCanvasTrash = 2131558408;
    /**
     * The fourteen MessengerButton ids run from 2131558808 to 2131558821. The plain button comes
     * first, then its three blue and three white variants, then the text style and its six
     * variants in the same pattern.
     */
    public static final int MessengerButton = 2131558808;
    /**
     * MessengerButtonText is declared before MessengerButton_Blue because 'T' sorts before '_',
     * yet its id, 2131558815, is the higher of the two.
     */
    public static final int MessengerButtonText = 2131558815;
    public static final int MessengerButtonText_Blue = 2131558816;
    public static final int MessengerButtonText_Blue_Large = 2131558817;
    public static final int MessengerButtonText_Blue_Small = 2131558818;
    public static final int MessengerButtonText_White = 2131558819;
    public static final int MessengerButtonText_White_Large = 2131558820;
    public static final int MessengerButtonText_White_Small = 2131558821;
    public static final int MessengerButton_Blue = 2131558809;
    public static final int MessengerButton_Blue_Large = 2131558810;
    public static final int MessengerButton_Blue_Small = 2131558811;
    public static final int MessengerButton_White = 2131558812;
    public static final int MessengerButton_White_Large = 2131558813;
    public static final int MessengerButton_White_Small = 2131558814;
    public static final int OverflowStyle = 2131558424;
    public static final int RecyclerItem = 2131558407;
    public static final int SettingsLetterHeader = 2131558417;
    public static final int ShadowListPrimaryText = 2131558405;
    public static final int ShadowListSecondaryText = 2131558406;
    public static final int StreakCountTextAppearance = 2131558401;
    /**
     * Theme_Light is 2131558418, but its sub-themes are spread out, for example Theme_Light_Send
     * at 2131558423 and Theme_Light_Friends at 2131558435. A theme and its variants therefore need
     * not be neighbours.
     */
    public static final int Theme_Light = 2131558418;
    public static final int Theme_Light_Chat = 2131558432;
    public static final int Theme_Light_FriendSearch = 2131558433;
    public static final int Theme_Light_Friends = 2131558435;
    public static final int Theme_Light_Fullscreen = 2131558419;
    public static final int Theme_Light_Gallery = 2131558431;
    public static final int Theme_Light_Inbox = 2131558430;
    public static final int Theme_Light_Location = 2131558428;
    public static final int Theme_Light_PostCapture = 2131558434;
    public static final int Theme_Light_Send = 2131558423;
    public static final int Theme_Light_Stories = 2131558429;
    public static final int Theme_Login = 2131558420;
    public static final int Theme_Nux = 2131558421;
    public static final int Theme_Settings = 2131558422;
    public static final int TimerPicker = 2131558409;
    /**
     * Toolbar, at 2131558436, and its variants end the low block, whose top id, 2131558445,
     * belongs to Toolbar_SubScreen_Send.
     */
    public static final int Toolbar = 2131558436;
    /**
     * ToolbarSearch, at 2131558425, sits eleven ids below Toolbar rather than next to it.
     */
    public static final int ToolbarSearch = 2131558425;
    public static final int ToolbarSearch_FriendSearch = 2131558427;
    public static final int ToolbarSearch_Friends = 2131558426;
    public static final int ToolbarTitle = 2131558437;
    public static final int ToolbarTitleText = 2131558402;
    public static final int Toolbar_Gallery = 2131558441;
    public static final int Toolbar_Inbox = 2131558439;
    public static final int Toolbar_Stories = 2131558442;
    public static final int Toolbar_SubScreen = 2131558438;
    public static final int Toolbar_SubScreen_Chat = 2131558443;
    public static final int Toolbar_SubScreen_FriendSearch = 2131558444;
    public static final int Toolbar_SubScreen_Location = 2131558440;
    public static final int Toolbar_SubScreen_Send = 2131558445;
    /**
     * The four ViewCountButton styles take 2131558410 through 2131558413: the base style first,
     * then MyStory, StoryList and FullStory.
     */
    public static final int ViewCountButton = 2131558410;
    public static final int ViewCountButtonFullStory = 2131558413;
    public static final int ViewCountButtonMyStory = 2131558411;
    public static final int ViewCountButtonStoryList = 2131558412;
    /**
     * The com_facebook_ styles take 2131558823 through 2131558829 in an order unlike their names;
     * the auth dialog comes last.
     */
    public static final int com_facebook_auth_dialog = 2131558829;
    public static final int com_facebook_button = 2131558823;
    public static final int com_facebook_button_like = 2131558824;
    public static final int com_facebook_button_send = 2131558827;
    public static final int com_facebook_button_share = 2131558828;
    public static final int com_facebook_loginview_default_style = 2131558825;
    public static final int com_facebook_loginview_silver_style = 2131558826;
    public static final int registration_edit_text = 2131558830;
    public static final int settings_button_style = 2131558804;
    public static final int settings_subtitle_text = 2131558803;
    public static final int tooltip_bubble_text = 2131558822;
    /**
     * update_message, at 2131558832, is the highest id here; it is one above update_title, the
     * reverse of their declaration order.
     */
    public static final int update_message = 2131558832;
    public static final int update_title = 2131558831;
}
