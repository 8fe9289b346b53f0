/*
 * Turns raw multi-pointer touch events into GestureCallback calls. onTouchEvent dispatches on the
 * masked action. A first down records pointer one. A second pointer starts a two-finger gesture
 * that snapshots both start points and their span. Moves refresh the tracked positions, then
 * report either a single-pointer offset or a midpoint offset plus span and angle changes. Ups and
 * cancels end the gesture or hand it over to the remaining pointer. All state lives in the pointer
 * ids, the active flag and the start/current point pairs, and each step reads what the previous
 * event left there.
 */
package com.facebook.flash.app.view;

import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

public final class MultiTouchController {
	/**
	 * Pointer ids tracked as one and two. They are set to -1 on release, but before the first down
	 * both hold the int default 0.
	 */
	private int primaryPointerId;
	private int secondaryPointerId;
	/**
	 * True only while a two-finger gesture is in progress.
	 */
	private boolean active;
	private final PointF startPointOne = new PointF();
	private final PointF currentPointOne = new PointF();
	private final PointF startPointTwo = new PointF();
	private final PointF currentPointTwo = new PointF();

	/**
	 * Distance between the two pointers when the second one went down; span changes are measured
	 * from it.
	 */
	private float initialSpan;

	private GestureCallback listener;
	private boolean pointerDownHandled;

	/**
	 * Euclidean distance: (0,0) and (3,4) give 5.
	 */
	private static float distance(PointF p1, PointF p2) {
		float x = p1.x - p2.x;
		float y = p1.y - p2.y;
		return (float) Math.sqrt((x * x) + (y * y));
	}

	public MultiTouchController(GestureCallback listener) {
		this.listener = listener;
	}

	private boolean onSecondPointerDown(MotionEvent event) {

		// A third finger during an active gesture is ignored and not tracked.
		if (active) {
			return false;
		}

		active = true;
		final int pointerIndex = MotionEventCompat.getActionIndex(event);
		final float downX = MotionEventCompat.getX(event, pointerIndex);
		final float downY = MotionEventCompat.getY(event, pointerIndex);
		startPointTwo.set(downX, downY);
		currentPointTwo.set(downX, downY);
		// Resets pointer one's start to where it is now, so two-finger offsets start at zero when
		// the second finger lands.
		startPointOne.set(currentPointOne);

		secondaryPointerId = MotionEventCompat.getPointerId(event, pointerIndex);

		initialSpan = distance(currentPointOne, startPointTwo);

		listener.onGestureStart();
		return true;
	}

	private boolean onSecondPointerUp(MotionEvent event) {

		if (!active) {
			return false;
		}

		final int pointerIndex = MotionEventCompat.getActionIndex(event);
		final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

		// Releases of untracked pointers return false and leave the gesture running.
		final boolean firstReleased = pointerId == primaryPointerId;
		final boolean secondReleased = pointerId == secondaryPointerId;

		if (!firstReleased && !secondReleased) {
			return false;
		}

		active = false;

		if (firstReleased) {
			// When pointer one lifts, pointer two becomes primary, and its current position
			// becomes the new start so single-pointer offsets continue without a jump.
			primaryPointerId = secondaryPointerId;
			secondaryPointerId = -1;
			startPointOne.set(currentPointTwo);
			listener.onAnimationChanged(false, event.getY());
		} else {
			secondaryPointerId = -1;
			startPointOne.set(currentPointOne);
			listener.onGestureEnd();
		}
		return true;
	}

	/**
	 * Clears both ids and the active flag and always returns true. Only a cancel passes
	 * triggerAction, so onSwipe fires on ACTION_CANCEL but not on a normal up.
	 */
	private boolean cancelGesture(MotionEvent event, boolean triggerAction) {
		active = false;
		primaryPointerId = -1;
		secondaryPointerId = -1;

		if (triggerAction) {
			listener.onSwipe(event.getY());
		}

		return true;
	}

	private boolean onPrimaryPointerUp(MotionEvent event) {
		// The final up reports onAnimationChanged with true, while the hand-over path above
		// reports false.
		listener.onAnimationChanged(true, event.getY());
		return cancelGesture(event, false);
	}

	private boolean onPointerMove(MotionEvent event) {
		// Positions must be refreshed before any deltas are computed, or they would lag one event
		// behind.
		updatePointers(event);

		if (active) {
			onTwoPointerMove(event);
			applyScale();
			applyRotation();
		} else {
			onSinglePointerMove(event);
		}

		return true;
	}

	private void onSinglePointerMove(MotionEvent event) {
		// Reads the pointer at index 0, not by id, and reports its offset from startPointOne: a
		// start of (100,100) and a current of (130,90) give dx 30, dy -10.
		final float currentX = MotionEventCompat.getX(event, 0);
		final float currentY = MotionEventCompat.getY(event, 0);
		final float deltaX = currentX - startPointOne.x;
		final float deltaY = currentY - startPointOne.y;

		listener.onScaleAtPoint(event.getY(), deltaX, deltaY);
	}

	private void onTwoPointerMove(MotionEvent event) {
		// Offset of the midpoint between the two fingers: starts (0,0) and (100,0) give a midpoint
		// of (50,0); with current points (20,10) and (120,10) the midpoint is (70,10), so dx is 20
		// and dy is 10.
		final float startMidX = (startPointOne.x + startPointTwo.x) / 2;
		final float startMidY = (startPointOne.y + startPointTwo.y) / 2;

		final float currentMidX = (currentPointOne.x + currentPointTwo.x) / 2;
		final float currentMidY = (currentPointOne.y + currentPointTwo.y) / 2;
		final float deltaX = currentMidX - startMidX;
		final float deltaY = currentMidY - startMidY;

		listener.onScaleAtPoint(event.getY(), deltaX, deltaY);
	}

	private void applyScale() {
		final float span = distance(currentPointOne, currentPointTwo);
		// Change in finger span from initialSpan, passed to onRotate: 200 growing to 250 reports
		// 50.
		final float delta = span - initialSpan;

		listener.onRotate(delta);
	}

	private void applyRotation() {
		final float startAngle = ViewGeometry.angleBetween(startPointOne,
				startPointTwo);
		final float currentAngle = ViewGeometry.angleBetween(currentPointOne,
				currentPointTwo);
		// Angle change in degrees, passed to onZoom. The difference is not wrapped, so moving from
		// 170 to -170 reports -340.
		final float delta = currentAngle - startAngle;

		listener.onZoom(delta);
	}

	private void updatePointers(MotionEvent event) {
		final int count = event.getPointerCount();
		// Pointers other than the two tracked ids are skipped.
		for (int i = 0; i < count; ++i) {
			final float x = MotionEventCompat.getX(event, i);
			final float y = MotionEventCompat.getY(event, i);

			final int pointerId = event.getPointerId(i);
			if (pointerId == primaryPointerId) {
				currentPointOne.set(x, y);
			} else if (pointerId == secondaryPointerId) {
				currentPointTwo.set(x, y);
			}
		}
	}

	private boolean onPrimaryPointerDown(MotionEvent event) {

		final int pointerIndex = MotionEventCompat.getActionIndex(event);
		final float downX = MotionEventCompat.getX(event, pointerIndex);
		final float downY = MotionEventCompat.getY(event, pointerIndex);
		startPointOne.set(downX, downY);
		currentPointOne.set(downX, downY);
		// The callback's answer decides whether the down, and so the rest of the gesture, is
		// claimed.
		pointerDownHandled = listener.onScroll(downX, downY);

		primaryPointerId = MotionEventCompat.getPointerId(event, pointerIndex);

		return pointerDownHandled;
	}

	/**
	 * Writes the midpoint of the current points even when no two-finger gesture is active; the
	 * return value tells the caller whether that midpoint means anything.
	 */
	public boolean computeMidpoint(PointF output) {
		final float midX = (currentPointOne.x + currentPointTwo.x) / 2;
		final float midY = (currentPointOne.y + currentPointTwo.y) / 2;
		output.set(midX, midY);
		return active;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match their cases
		// for any finger. Other actions return false.
		final int actionMasked = MotionEventCompat.getActionMasked(event);

		final boolean result;
		switch (actionMasked) {
			case MotionEvent.ACTION_MOVE: {
				result = onPointerMove(event);
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				result = onPrimaryPointerDown(event);
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				result = cancelGesture(event, true);
				break;
			}

			case MotionEvent.ACTION_UP: {
				result = onPrimaryPointerUp(event);
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				result = onSecondPointerDown(event);
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				result = onSecondPointerUp(event);
				break;
			}

			default: {
				result = false;
				break;
			}
		}
		return result;
	}
}
