/*
 * Screen fragment that inflates its content under its own theme and wires up the back navigation
 * of the MainScrollingToolbar in that content. onCreateView builds the themed context and hands a
 * matching inflater to createContentView. onViewCreated finds the toolbar and sets the navigation
 * handler, and onDestroyView and onDestroy undo those steps.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ViewIds;

/**
 * A single screen fragment that has a toolbar via the MainScrollingToolbar class.
 */
public abstract class ToolbarFragment extends ScreenFragment {
  // Layout inflated with this context should use Theme from getThemeResId()
  private Context themedContext;
  protected abstract int getThemeResId();

  private MainScrollingToolbar toolbar;

  private View.OnClickListener navigationClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      // When the screen is active, it gets the back press first through handleBackPressed; if it
      // is not active or declines, the activity handles it.
      if (!isActive() || !handleBackPressed()) {
        getActivity().onBackPressed();
      }
    }
  };

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    int themeResId = getThemeResId();
    // A subclass that returns -1 is rejected before any view is made.
    if (themeResId == -1) {
      throw new IllegalArgumentException(
          "Must have a valid theme res id");
    }
    themedContext = new ContextThemeWrapper(getActivity(), themeResId);
    // The cloned inflater makes the content views pick up the subclass's theme.
    return createContentView(inflater.cloneInContext(themedContext), container);
  }

  protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

  @Override
  public void onDestroyView() {
    if (toolbar != null) {
      // Detaches the listener so the toolbar holds no reference to this fragment once the view is
      // gone.
      toolbar.getToolbar().setNavigationOnClickListener(null);
      toolbar = null;
    }
    themedContext = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // After this point, getNavigationClickListener returns null.
    navigationClickListener = null;
  }

  @Override
  public Context getContext() {
    // Outside the view lifetime, before onCreateView and after onDestroyView, the host's context
    // (the support library asks for it while it tears the view down).
    return themedContext != null ? themedContext : super.getContext();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The content view must contain a MainScrollingToolbar with id scrolling_toolbar, or the next
    // line fails.
    toolbar = (MainScrollingToolbar) view.findViewById(ViewIds.scrolling_toolbar);
    toolbar.getToolbar().setNavigationOnClickListener(navigationClickListener);
  }

  protected final void setTitle2(String title) {
    // setTitle2 and getToolbar work only between onViewCreated and onDestroyView, while toolbar is
    // set.
    toolbar.getToolbar().setTitle(title);
  }

  protected final Toolbar getToolbar() {
    return toolbar.getToolbar();
  }

  protected final View.OnClickListener getNavigationClickListener() {
    return navigationClickListener;
  }


}
