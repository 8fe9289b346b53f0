package com.facebook.flash.app.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.flash.app.view.navigation.ScreenFragment;

/**
 * The inbox page of MainActivity: the inbox list, in the container (inbox_fragment) that the
 * chat and the screens it opens are shown in.
 */
public class InboxFragment extends ScreenFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.inbox_fragment, container, false);
  }
}
