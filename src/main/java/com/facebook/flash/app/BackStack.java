/*
 * Keeps a last-in-first-out stack of BackstackEntry frames in an ArrayDeque whose head is the top.
 * push, pop and peek change or read the head, while containsName, isTop and findNameById search
 * it. saveState writes each entry's colon-joined text into a Bundle under "backstack", and
 * restoreState reads that list back through BackstackEntry.parse.
 */
package com.facebook.flash.app;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint({ "IfStatementHasBraces", "BadMethodUse-java.lang.String.charAt" })
public class BackStack {
  private final static String TAG = BackStack.class.getSimpleName();
  private final ArrayDeque<BackstackEntry> stack =
      new ArrayDeque<BackstackEntry>();

  public final void push(final BackstackEntry frame) {
    new StringBuilder("push: ").append(frame.toString());
    stack.push(frame);
    logStack();
  }

  public final BackstackEntry peek() {
    return stack.peek();
  }

  public final boolean isEmpty() {
    return stack.isEmpty();
  }

  // Returns false and leaves the stack alone when it is empty, so callers can pop without checking
  // isEmpty first.
  public final boolean pop() {
    new StringBuilder("pop empty=").append(stack.isEmpty());
    if (stack.isEmpty()) return false;
    stack.pop();
    logStack();
    return true;
  }

  public final boolean containsName(final String name) {
    for (final BackstackEntry e : stack) {
      if (name.equals(e.name)) return true;
    }
    return false;
  }

  public final boolean isTop(final String name) {
    if (isEmpty()) return false;
    // peek() cannot return null here because isEmpty was checked just above.
    return peek().name.equals(name);
  }

  /**
   * Returns the name of the frame with the given task id or null if no frame was found.
   */
  public final String findNameById(final int id) {
    for (BackstackEntry e : stack) {
      if (e.taskId == id) return e.name;
    }
    return null;
  }

  // Entries are appended at the tail in list order, and saveState lists them head first. A stack
  // with A over B therefore saves as [A, B] and restores with A on top again. A null Bundle
  // restores nothing.
  public final void restoreState(final Bundle state) {
    if (state != null) {
      final ArrayList<String> backstack = state.getStringArrayList("backstack");
      final int count = backstack.size();
      for (int i = 0; i < count; i++) {
        final String frame = backstack.get(i);
        stack.add(BackstackEntry.parse(frame));
      }
    }
  }

  public final void saveState(final Bundle state) {
    final ArrayList<String> backstack = new ArrayList<String>(stack.size());

    for (final BackstackEntry frame : stack) {
      backstack.add(frame.toString());
    }
    state.putStringArrayList("backstack", backstack);
  }

  private void logStack() {
    // The dump of the stack is built but not used.
    Arrays.toString(stack.toArray());
  }
}
