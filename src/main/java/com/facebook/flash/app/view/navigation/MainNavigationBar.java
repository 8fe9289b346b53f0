/*
 * Lays out the camera shutter, inbox, stories and gallery buttons and a page indicator, and
 * animates them as the user scrolls between pages. onPageScrolled turns each scroll step into one
 * fraction that drives the buttons' translation, scale, tint and name fade, and also moves the
 * indicator. A fixed array of NavigationState objects tracks the current and previous camera
 * state, and setState and transitionTo switch between them. Badge counts come from
 * profilePicManager through three listeners: bindFragmentView registers them and release removes
 * them. Volume keys work as a shutter, where a short press clicks and a long press records through
 * the shutter's own long-press path.
 */
package com.facebook.flash.app.view.navigation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.DimenIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleableIds;
import com.facebook.ViewIds;
import com.facebook.LayoutIds;
import com.facebook.flash.app.notifications.FriendsBadgeListener;
import com.facebook.flash.app.notifications.InboxBadgeListener;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.notifications.StoriesBadgeListener;
import com.facebook.flash.app.view.TooltipView;
import com.facebook.flash.app.view.animation.ColorUtils;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.inject.Injector;

@SuppressLint({"ConstructorMayLeakThis", "SharedPreferencesUse"})
@TargetApi(16)
public class MainNavigationBar extends ViewGroup implements View.OnClickListener, LongPressListener {
	private static final int galleryBottomMargin = DisplayUtils.dpToPx(4);
	private static final int inboxBottomMargin = DisplayUtils.dpToPx(4);
	private static final int cameraTopOffset = DisplayUtils.dpToPx(12);
	private static final int shutterBottomOffset = DisplayUtils.dpToPx(76);
	// Pixel size the shutter shrinks to off the camera page. setButtonPositions scales from
	// shutterSize / width, and onLayout uses it to centre the shrunken shutter.
	static final float shutterSize = DisplayUtils.dpToPxFloat(36.0F);
	// iPos subtracts this value and setIndicatorPosition adds it back, so it cancels out of the
	// indicator's travel distance.
	private static final float indicatorOffset = DisplayUtils.dpToPx(18);
	private static final int indicatorBottomMargin = DisplayUtils.dpToPx(10);

	// Placed between the two tooltip lines in showNuxTooltip.
	private static final String lineSeparator = System.getProperty("line.separator");

	public static final int sideMargin = DisplayUtils.dpToPx(16);

	OnCameraEventListener cameraEventListener;

	ProfilePicManager profilePicManager;

	NavigationEventListener navigationEventListener;
	NavigationController fragmentCoordinator;
	SendButtonClickListener sendButtonListener;
	BadgeableSpringyButton friendsButton;
	SpringyButton masksButton;
	SpringyButton flashButton;
	SpringyButton nightButton;
	SpringyButton rotateButton;
	final ShutterButton cameraButton;
	final BadgeableSpringyButton storiesButton;
	final BadgeableSpringyButton inboxButton;
	final SpringyButton galleryButton;
	final View indicator;

	private TooltipView cameraTooltip;
	private final int primaryButtonColor;
	private final int secondaryButtonColor;

	private final int horizontalPadding;
	private final int bottomPadding;

	// Precomputed tints, so that scrolling picks an existing filter instead of allocating one on
	// every frame. Index 0 is pure primary and index 31 is pure secondary.
	private final ColorFilter[] colorFilters = new ColorFilter[32];
	// setState(int) indexes into this array, so the order fixes the meaning of the ints callers
	// pass: 0 friends, 1 camera, 2 inbox, 3 stories, 4 gallery, 5 recording.
	private final NavigationState[] states = new NavigationState[] { new FriendsState(
		this),
		new CameraState(this), new InboxState(
		this), new StoriesState(this), new GalleryState(
		this),
		new RecordingState(this) };
	private NavigationState currentState = states[1];
	// Last non-transient state left by transitionTo; endLongPress returns to it.
	private NavigationState previousState = states[1];
	// Derived in onLayout from measured sizes. cameraTranslationY is how far setButtonPositions
	// moves the shutter when the fraction is 1.
	float overlayX;
	float indicatorY;
	float cameraTranslationY;
	private final SharedPreferences preferences;
	// True only while the page scroll fraction is exactly 0. Shutter clicks and volume-key shutter
	// handling are ignored mid-scroll.
	private boolean settled = true;

	/* Used to handle volume key based shutter control */
	private boolean longPressActive;
	// Set when a volume key press starts being tracked. onKeyUp acts only while it is set, and it
	// is cleared if the shutter refuses the long press.
	private boolean keyPressPending;
	/* End long press control variable declarations */

	private FriendsBadgeListener friendsBadgeListener =
		new FriendsBadgeListener() {
			@Override
			public final void onBadgeCountChanged() {
				int v;
				v = profilePicManager.getFriendsBadgeCount();
				// While mode is 3, or when nothing is pending, the badge is hidden and the
				// manager's count is reset, so incoming friend notifications are consumed on that
				// page.
				if (mode == 3 ||
					v == 0) {
					friendsButton.setBadgeCount(0);
					profilePicManager.clearFriendsBadgeCount();
				} else {
					friendsButton.setBadgeCount(v);
				}
			}
		};
	// Last page passed to onPageSelected. animateBadge, maybeShowNux and the friends badge compare
	// against it.
	int mode;

	boolean controlsEnabled;
	// While true, onPageScrolled moves only the indicator and leaves button position, tint and
	// names alone. onPageSelected clears it.
	private boolean intermediateTransition;

	// Suppresses badge spring animations while the gallery is shown.
	private boolean galleryActive;

	private InboxBadgeListener inboxBadgeListener =
		new InboxBadgeListener() {
			@Override
			public final void onBadgeCountChanged() {
				inboxButton.setBadgeCount(profilePicManager.getInboxBadgeCount());
				animateBadge(inboxButton, 1);
			}
		};
	private final StoriesBadgeListener storiesBadgeListener = new StoriesBadgeListener() {
		@Override
		public final void onBadgeCountChanged() {
			storiesButton.setBadgeCount(profilePicManager.getStoriesBadgeCount());
			animateBadge(storiesButton, 2);
		}
	};

	// Every badge path dereferences profilePicManager, so this must run before bindFragmentView or
	// any badge callback.
	static void setNotificationCounts(MainNavigationBar mainNavigationBar, ProfilePicManager mProfilePicManager) {
		mainNavigationBar.profilePicManager = mProfilePicManager;
	}

	public MainNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Injector.inject(MainNavigationBar.class, this);
		LayoutInflater l = LayoutInflater.from(context);
		// Attaching to this view makes the inflated buttons direct children, which onMeasure and
		// onLayout then place by hand.
		l.inflate(LayoutIds.main_navigation_bar, this, true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setClipToPadding(false);
		// Lets buttons translated outside the bar's bounds during scrolling remain drawn.
		setClipChildren(false);
		setChildrenDrawingOrderEnabled(true);
		cameraButton = (ShutterButton) findViewById(ViewIds.camera_button);
		cameraButton.setOnClickListener(this);
		cameraButton.setOnLongPressListener(this);
		storiesButton = (BadgeableSpringyButton) findViewById(ViewIds.stories_button);
		storiesButton.setOnClickListener(this);
		inboxButton = (BadgeableSpringyButton) findViewById(ViewIds.inbox_button);
		inboxButton.setOnClickListener(this);
		galleryButton = (SpringyButton) findViewById(ViewIds.gallery_button);
		galleryButton.setOnClickListener(this);
		indicator = findViewById(ViewIds.indicator);
		cameraTooltip = (TooltipView) findViewById(ViewIds.camera_tooltip);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MainNavigationBar, 0, 0);
		// An unset attribute defaults to 0, a fully transparent colour.
		this.primaryButtonColor = a.getColor(StyleableIds.MainNavigationBar_primaryButtonColor, 0);
		this.secondaryButtonColor = a.getColor(StyleableIds.MainNavigationBar_secondaryButtonColor, 0);
		a.recycle();

		Resources r = getResources();
		horizontalPadding = r.getDimensionPixelSize(DimenIds.overlay_menus_horizontal_padding);
		bottomPadding = r.getDimensionPixelSize(DimenIds.bottom_toolbar_padding);
		// Blend fraction i / 31 runs over the full range: i = 0 gives 0.0 (primary), i = 31 gives
		// 1.0 (secondary), and i = 16 gives about 0.52.
		for (int i = 0; i < 32; i++) {
			int color = ColorUtils.blendColors(primaryButtonColor, secondaryButtonColor, i / (float) 31);
			colorFilters[i] = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}

		// Holds the camera_nux flag that maybeShowNux reads and showNuxTooltip clears.
		preferences = context.getSharedPreferences("send_flow_nux_prefs", Context.MODE_PRIVATE);
		setClipChildren(false);
		// Sets the keep-screen-on flag on the host window. setWindowKeepScreenOn casts the
		// context, so this bar must be created with an Activity context.
		setWindowKeepScreenOn(true);
    }

    // Unregisters the three badge listeners from the manager and drops references to views bound
    // from the fragment.
    public final void release() {
		profilePicManager.removeListener(friendsBadgeListener);
		profilePicManager.removeListener(inboxBadgeListener);
		profilePicManager.removeListener(storiesBadgeListener);
		friendsBadgeListener = null;
		inboxBadgeListener = null;
		friendsBadgeListener = null;
		navigationEventListener = null;
		fragmentCoordinator = null;
		friendsButton = null;
		masksButton = null;
		flashButton = null;
		nightButton = null;
		rotateButton = null;
		fragmentCoordinator = null;
		cameraTooltip = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = true;
		// Handle "take picture" hardware buttons being long pressed
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
				settled &&
				canHandleVolumeKeys()) {
			
			// Only the first down event starts tracking, and only when the state allows recording.
			// Tracking is what makes the framework later report isLongPress and mark the key-up as
			// tracked.
			if (event.getRepeatCount() == 0 && event.isTracking() == false && currentState.canStartRecording()) {
				// We just started tracking a long press
				longPressActive = false;
				keyPressPending = true;
				event.startTracking();
			}
			
			// Presses the shutter visually and asks it to start recording. If it refuses,
			// keyPressPending is cleared so the matching key-up does nothing.
			if (event.isLongPress()) {
				// Long pressed down, press the shutter
				cameraButton.setPressed(true);
				if (cameraButton.startLongPress()) {
					longPressActive = true;
				} else {
					keyPressPending = false;
				}
				return true;
			}
			
			// Volume events are consumed in these states even when nothing starts, so they do not
			// fall through to the superclass handling.
			return true;
		}
		
		val = super.onKeyDown(keyCode, event);
		return val;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean val = true;
		// True only if onKeyDown called startTracking for this key.
		boolean isTracking = event.isTracking();

		// Handle same cases as onKeyDown()
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
				settled &&
				keyPressPending &&
				isTracking &&
				canHandleVolumeKeys()) {
			// A release after a long press stops recording. A short press is delivered as a normal
			// click, which reaches onCameraClick.
			if (longPressActive) {
				longPressActive = false;
				cameraButton.setPressed(false);
				cameraButton.endLongPress();
			} else {
				cameraButton.performClick();
			}
			keyPressPending = false;
			return true;
		}
		val = super.onKeyUp(keyCode, event);
		return val;
	}

	private boolean canHandleVolumeKeys() {
		// The shutter keys work only in states whose getIndex is 1, 2 or 5.
		if (currentState.getIndex() == 1 ||
				currentState.getIndex() == 2 ||
				currentState.getIndex() == 5) {
			return true;
		}
		return false;
	}

	public final void hideCameraTooltip() {
		hideTooltip();
	}

	// Order matters: badge listeners first, then the optional masks button, friends, control
	// buttons, and finally the tooltip check.
	public final void bindFragmentView(View root,
			boolean hasMasks,
			boolean enableControls,
			boolean hasFlash,
			boolean hasFrontFlash) {
		updateBadgeCounts();
		if (hasMasks) {
			findMasksButton(root);
		}
		bindFriendsButton(root);
		findControlButtons(root, enableControls, hasFlash, hasFrontFlash);
		maybeShowNux();
	}

	private void findControlButtons(View root, boolean enabled, boolean hasFlash, boolean hasFrontFlash) {
		controlsEnabled = enabled;
		rotateButton = (SpringyButton) root.findViewById(ViewIds.rotate_button);
		nightButton = (SpringyButton) root.findViewById(ViewIds.night_button);
		flashButton = (SpringyButton) root.findViewById(ViewIds.flash_button);

		float distance = root.getResources().getDimension(DimenIds.camera_control_button_width);
		
		// Without flash, the flash and night buttons each shift right by one button width. Without
		// front flash, the night button shifts one more width. With a 48 px width and neither
		// flash, flash ends at 48 px and night at 96 px.
		if (!hasFlash) {
			flashButton.setTranslationX(distance);
			nightButton.setTranslationX(distance);
		}
		
		if (!hasFrontFlash) {
			nightButton.setTranslationX(distance + nightButton.getTranslationX());
		}
	}

	private void findMasksButton(View root) {
		masksButton = (SpringyButton) root.findViewById(ViewIds.masks_button);
		masksButton.setVisibility(View.VISIBLE);
	}

	private void bindFriendsButton(View root) {
		friendsButton = (BadgeableSpringyButton) root.findViewById(ViewIds.friends_button);
		friendsButton.setOnClickListener(this);
		profilePicManager.addListener(friendsBadgeListener);
		int c = profilePicManager.getFriendsBadgeCount();
		friendsButton.setBadgeCount(c);
	}

	public final void onGalleryShown() {
		galleryActive = true;
		galleryButton.setSelected(true);
		ViewAnimations.setViewsEnabled(false, true, masksButton);
		inboxButton.hideBadge();
		storiesButton.hideBadge();
	}

	public final void onGalleryHidden() {
		galleryActive = false;
		galleryButton.setSelected(false);
		// Masks stay disabled while recording (state 5).
		if (currentState.getIndex() != 5) {
			ViewAnimations.setViewsEnabled(true, true, masksButton);
		}
	}

	/** The mask strip opened over the bar: the masks button and the page buttons step aside. */
	public final void onMaskSelectorShown() {
		ViewAnimations.setViewsEnabled(false, true, masksButton, galleryButton, inboxButton, storiesButton);
	}

	public final void onMaskSelectorHidden() {
		ViewAnimations.setViewsEnabled(true, true, masksButton, galleryButton, inboxButton, storiesButton);
	}

	private void updateBadgeCounts() {
		profilePicManager.addListener(inboxBadgeListener);
		int i = profilePicManager.getInboxBadgeCount();
		inboxButton.setBadgeCount(i);
		profilePicManager.addListener(storiesBadgeListener);
		int s = profilePicManager.getStoriesBadgeCount();
		storiesButton.setBadgeCount(s);
		// Badge springs run 1000 ms after the counts are set.
		postDelayed(new Runnable() {
			@Override
			public final void run() {
				animateBadge(inboxButton, 1);
				animateBadge(storiesButton, 2);
			}
		}, 1000L);
	}

	// Springs the badge unless the current page is the one the badge belongs to (1 inbox, 2
	// stories) or the gallery is open.
	private void animateBadge(BadgeableSpringyButton button, int atMode) {
		if (mode == atMode) {
			return;
		} else if (!galleryActive) {
			button.initSpring();
		}
	}

	public void setCameraButtonSubText(String subText) {
		cameraButton.setSendSubText(subText);
	}

	public void setFragmentCoordinator(NavigationController fragmentCoordinator) {
		this.fragmentCoordinator = fragmentCoordinator;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure all children, which conveniently lets us determine the dimensions of our highly asymmetric parent.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		// Height is the shutter's offset and height plus padding. Width is taken from the spec's
		// size unchanged.
		int height = shutterBottomOffset + bottomPadding + cameraButton.getMeasuredHeight();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Holds the full width. Centred children use (width - size) / 2.
		int parentCenterX = getWidth();
		int y = getHeight() - indicatorBottomMargin - indicator.getHeight() / 2;
		int s = inboxButton.getMeasuredHeight();
		int t2 = getHeight() - s - inboxBottomMargin;
		int g = galleryButton.getMeasuredHeight();
		int g2 = getHeight() - g - galleryBottomMargin;
		int c = cameraButton.getMeasuredHeight();
		// The shutter's bottom edge sits shutterBottomOffset above the bar's bottom.
		int c2 = getHeight() - c - shutterBottomOffset;
		int c3 = (parentCenterX - c) / 2;
		layoutAt(cameraButton, c3, c2);
		layoutAt(inboxButton, 0, t2);
		layoutAt(storiesButton, parentCenterX - s, t2);
		layoutAt(galleryButton, (parentCenterX - g) / 2, g2);
		layoutAt(indicator, (parentCenterX - indicator.getMeasuredWidth()) / 2, y);

		if (cameraTooltip != null) {
			int h = cameraTooltip.getMeasuredHeight();
			int w = cameraTooltip.getMeasuredWidth();
			// The tooltip is centred directly above the shutter.
			layoutAt(cameraTooltip, (parentCenterX - w) / 2, c2 - h);
		}

		indicatorY = getHeight() - cameraTopOffset - cameraButton.getTop() - bottomPadding - c;
		overlayX = c3 - horizontalPadding;
		// Moves the shutter so that, once scaled to shutterSize, it is centred above the bottom
		// padding. With a 72 px shutter and a 36 px shutterSize, the first term is 18 px.
		cameraTranslationY = (c - shutterSize) / 2.0F + (getHeight() - bottomPadding - cameraButton.getTop() - c);
		// Re-apply the current state outside the camera page once layout is known
		if (currentState.getIndex() != 1 && !ViewCompat.isLaidOut(this)) {
			currentState.enter(previousState, false);
		}
	}

	private static void layoutAt(View v, int l, int t) {
		v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
	}

	public void setOnCameraEventListener(OnCameraEventListener l) {
		cameraEventListener = l;
	}

	public void setOnNavigationEventListener(NavigationEventListener l) {
		navigationEventListener = l;
	}

	public void setOnSendButtonClickListener(SendButtonClickListener l) {
		sendButtonListener = l;
	}

	public void setVideoEnabled(boolean enabled) {
		cameraButton.setLongPressEnabled(enabled);
	}

	public void setState(int state) {
		transitionTo(states[state]);
	}

	// Setting the current state again is a no-op. The old state exits knowing the next one, is
	// kept as previousState unless it is transient, and the new state then enters, animated.
	private void transitionTo(NavigationState nextState) {
		if (nextState != currentState) {
			NavigationState lastState = currentState;
			currentState.exit(nextState);
			if (!currentState.isTransient()) {
				previousState = currentState;
			}
			currentState = nextState;
			currentState.enter(lastState, true);
		}
	}

	public void setIntermediateTransition(boolean start) {
		intermediateTransition = start;
	}

	// Pages (0,1) give -1, (0,2) give 1 and (0,3) give 0. (1,2) gives -1, because page 1 is
	// checked first.
	private static int computeDirection(int... position) {
		// -1 if either page is 1, otherwise 1 if either page is 2, otherwise 0
		return position[0] == 1 || position.length == 2 && position[1] == 1 ? -1 : position[0] == 2 || position.length == 2 && position[1] == 2 ? 1 : 0;
	}

	public final void onPageScrolled(int prevPage, int nextPage, float percent) {
		// Leaving page 0 uses the raw fraction, while any other previous page inverts it. From
		// page 1 at 0.25 the value is 0.75. Either way, 0 means buttons at rest on the camera
		// layout.
		float absolutePercent = prevPage == 0 ? percent : 1 - percent;
		settled = percent == 0;
		if (!intermediateTransition) {
			setButtonPositions(absolutePercent);
			setButtonTintFraction(absolutePercent);
			setButtonName(absolutePercent);
		}
		setIndicatorPosition(absolutePercent, computeDirection(prevPage, nextPage));
	}

	private void setButtonName(float percent) {
		// A fraction of 0 gives alpha 255 (names visible) and 1 gives alpha 0.
		int alpha = (int) ((1.0F - percent) * 255.0F);
		storiesButton.setNameAlpha(alpha);
		inboxButton.setNameAlpha(alpha);
	}

	private void setButtonTintFraction(float percent) {
		// The index truncates 31 × fraction: 0.5 picks filter 15 and 1.0 picks filter 31.
		ColorFilter filter = colorFilters[((int) ((colorFilters.length - 1) * percent))];
		cameraButton.setTintFraction(percent);
		cameraButton.setColorFilter(filter);
		storiesButton.setColorFilter(filter);
		inboxButton.setColorFilter(filter);
	}

	public final void onPageSelected(int type, int prevMode) {
		intermediateTransition = false;
		// Snaps to the settled position, where the fraction is 0 when type is 0 and 1 otherwise.
		// mode changes only after this call.
		this.onPageScrolled(type, prevMode, 0);
		storiesButton.hideBadge();
		inboxButton.hideBadge();
		mode = type;
		hideCameraTooltip();
		if (type == 0) {
			maybeShowNux();
		}
		inboxButton.requestLayout();
		storiesButton.requestLayout();
	}

	final void setButtonPositions(float percent) {
		// Slides stories left and inbox right by up to half the width, less half the shutter, one
		// stories width and 8 dp.
		float prevXOffset = percent * (getWidth() / 2 - (cameraButton.getWidth() / 2.0F + storiesButton.getWidth()) - DisplayUtils.dpToPx(8));
		float prevYOffset = percent * cameraTopOffset;
		float cameraScale = DisplayUtils.interpolate(shutterSize / cameraButton.getWidth(), 1, 1 - percent);
		float fadeFactor = 1 - percent;
		// The gallery slides down by the distance from its top to the bar's bottom and fades,
		// reaching both at fraction 1.
		float shutterTranslationY = percent * (getHeight() - galleryButton.getTop());
		storiesButton.setTranslationX(-prevXOffset);
		storiesButton.setTranslationY(prevYOffset);
		storiesButton.setShadowAlpha(fadeFactor);
		inboxButton.setTranslationX(prevXOffset);
		inboxButton.setTranslationY(prevYOffset);
		inboxButton.setShadowAlpha(fadeFactor);
		galleryButton.setTranslationY(shutterTranslationY);
		galleryButton.setAlpha(fadeFactor);
		cameraButton.setTranslationX(0);
		cameraButton.setTranslationY(cameraTranslationY * percent);
		cameraButton.setShadowAlpha(fadeFactor);
		cameraButton.setScale(cameraScale);
	}

	private void setIndicatorPosition(float percent, float direction) {
		// iPos is the distance from the shutter's centre to the stories button's centre plus 8 dp.
		float iPos = (cameraButton.getWidth() + storiesButton.getWidth()) / 2.0F + DisplayUtils.dpToPx(8) - indicatorOffset;
		indicator.setTranslationX(direction * percent * (iPos + indicatorOffset));
		indicator.setScaleX(percent);
		// The indicator is hidden when disabled or when the pages give no direction.
		indicator.setAlpha(!indicator.isEnabled() || direction == 0 ? 0 : percent);
	}

	@Override
	public void onClick(View v) {
		if (v == cameraButton) {
			onCameraClick();
		} else if (v == storiesButton) {
			onStoriesClick();
		} else if (v == inboxButton) {
			onInboxClick();
		} else if (v == galleryButton) {
			onGalleryClick();
		} else if (v == friendsButton) {
			onFriendsClick();
		}
	}

	@Override
	public final boolean startLongPress() {
		boolean val = false;
		// Returning false refuses the long press, and onKeyDown then clears keyPressPending.
		if (currentState.canStartRecording()) {
			setState(5);
			val = true;
		}
		return val;
	}

	@Override
	public final void endLongPress() {
		// Returns to the state recorded before recording began.
		setState(previousState.getIndex());
	}

	private void onCameraClick() {
        // Taps during a page scroll are ignored.
        if (settled) {
    		hideTooltip();
    		currentState.onShutterClick();
        }
	}

	private void onStoriesClick() {
		if (navigationEventListener != null) {
			navigationEventListener.onStoriesButtonClicked();
		}
	}

	private void onInboxClick() {
		if (navigationEventListener != null) {
			navigationEventListener.onInboxButtonClicked();
		}
	}

	private void onGalleryClick() {
		// The first tap navigates to page 4. A tap while the button is already selected goes to
		// the camera listener instead.
		if (!galleryButton.isSelected()) {
            fragmentCoordinator.navigateTo(4);
		} else if (cameraEventListener != null) {
			cameraEventListener.onGalleryButtonReselected();
		}
	}

	private void onFriendsClick() {
		if (navigationEventListener != null) {
			navigationEventListener.onFriendsButtonClicked();
		}
	}

	private void maybeShowNux() {
		// Shows only on page 0 in state 1, and only while the flag is still unset (it defaults to
		// true).
		if (mode == 0 && currentState.getIndex() == 1 &&
				preferences.getBoolean("camera_nux", true)) {
			showNuxTooltip();
		}
	}
	
	final void hideTooltip() {
		cameraTooltip.setVisibility(View.GONE);
	}

	private void showNuxTooltip() {
		cameraTooltip.setText(Html.fromHtml(getResources().getString(StringResourceIds.tap_for_photos)) +
				lineSeparator +
				Html.fromHtml(getResources().getString(StringResourceIds.hold_for_videos)));
		cameraTooltip.setVisibility(View.VISIBLE);
		// Clears the flag right after showing, so the tooltip appears once.
		preferences.edit().putBoolean("camera_nux", false).apply();
	}

	private void setWindowKeepScreenOn(boolean keepScreenOn) {
		Activity a = (Activity) getContext();
		a.getWindow().setFlags(keepScreenOn ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public final void onEnterCamera() {
		ViewAnimations.show(this);
	}

	public final void onExitCamera() {
		ViewAnimations.hide(this);
	}
}
