/*
 * Shows the device's recent photos in a three-column grid and opens the tapped one in the
 * post-capture screen. When its content is created it injects the loader and analytics, wires up a
 * GalleryAdapter whose thumbnails report clicks to this fragment, and registers for loaded
 * entries. It registers again on resume and unregisters on pause. A tap decodes the photo's file,
 * shows PostCaptureFragment and logs an analytics event, and tapping the toolbar acts as Back.
 */
package com.facebook.flash.app.camera.gallery;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.inject.Injector;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.postcapture.PostCaptureFragment;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.common.CaptureState;
import com.facebook.flash.common.CapturedPhoto;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.DrawableBitmaps;
import com.facebook.flash.common.MediaType;
import com.google.common.collect.ImmutableMap;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GalleryFragment extends ToolbarFragment implements OnClickListener, GalleryCallback {
  public static final String TAG = GalleryFragment.class.getSimpleName();

  private GalleryLoader loader;
  private SessionTracker analytics;

  private GalleryAdapter adapter;
  private GalleryRecyclerGridView recyclerView;

  /**
   * Filled in by GalleryFragmentProvider; loader and analytics stay null until then, which is why
   * createContentView calls Injector.inject before it touches the loader.
   */
  static void injectFields(GalleryFragment fragment,
      GalleryLoader loader, SessionTracker analytics) {
    fragment.loader = loader;
    fragment.analytics = analytics;
  }

  /**
   * Despite its name, this listener is attached to the toolbar rather than to the thumbnails, and
   * it makes a toolbar tap behave like the Back button.
   */
  private final OnClickListener thumbnailClickListener = new OnClickListener() {
    @Override
    public final void onClick(View v) {
      getActivity().onBackPressed();
    }
  };

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
    // Must run first, because loader is dereferenced below and is only set by injection.
    Injector.inject(GalleryFragment.class, this);

    View layout = inflater.inflate(LayoutIds.gallery_fragment, null);

    adapter = new GalleryAdapter(getContext());
    // The adapter copies this listener into each thumbnail it creates, which is why onClick can
    // cast its view to GalleryThumbnailView.
    adapter.setClickListener(this);

    recyclerView = (GalleryRecyclerGridView) layout.findViewById(ViewIds.recycler_view);
    recyclerView.setAdapter(adapter);

    // If the loader already has entries, the callback fires right here and fills the adapter;
    // otherwise the callback waits in the loader's listener list.
    loader.addListener(this);

    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.getToolbar().setOnClickListener(thumbnailClickListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    loader.addListener(this);
  }

  @Override
  public void onPause() {
    // Removed so that loader notifications do not reach a paused fragment; onResume adds it back,
    // and that delivers the current entries at once if they are already loaded.
    loader.removeListener(this);
    super.onPause();
  }

  @Override
  public final int getHeaderMode() {
    return 0;
  }

  @Override
  public void onClick(View v) {
    final GalleryEntry entry = (GalleryEntry) ((GalleryThumbnailView) v).getGalleryCacheEntry();
    final String filePath = entry.getPath();
    final PreviewRequest request = new PreviewRequest(filePath);
    showPreview(request);
  }

  /**
   * A failed decode (null bitmap) shows the capture-failure toast and stops there. Otherwise it
   * opens PostCaptureFragment for the file as a photo, and only if that fragment is then found by
   * its tag does it receive the preview state and is the analytics event logged.
   */
  private void showPreview(PreviewRequest request) {
    // Clears the shared capture state first, so the CapturedPhoto and the post-capture preview
    // read a fresh CaptureState.current().
    CaptureState.reset();

    final String filePath = request.getPath();
    final Bitmap bitmap = DrawableBitmaps.decodeBitmap(filePath, 720, 1280);

    if (bitmap == null) {
      Toast.makeText(getContext(), StringResourceIds.flash_capture_fail, Toast.LENGTH_SHORT).show();
    } else {
      final CapturedPhoto photoInfo = new CapturedPhoto(bitmap);
      photoInfo.setImageInfo(DrawableBitmaps.readImageInfo(filePath));
      photoInfo.setState(CaptureState.current());

      PostCaptureFragment.show(this,
        ViewIds.gallery_fragment, filePath, MediaType.PHOTO, (byte) 1);

      PostCaptureFragment fragment =
        (PostCaptureFragment) findFragment("PostCaptureFragment");
      if (fragment != null) {
        fragment.setPreviewBitmap(CaptureState.current());

        ImmutableMap.Builder<String, String> map = ImmutableMap.builder();
        ChatSession session = getChatSession();
        // Uses the chat session's source, or an empty string when there is no session, so the map
        // never gets a null value, which ImmutableMap rejects.
        map.put("source", session == null ? "" : session.source);
        analytics.logWithExtras(FlashEvents.FLASH_GALLERY_PHOTO_TAKEN, map);
      }
    }
  }

  @Override
  public final void onEntriesLoaded(List<GalleryEntry> entries) {
    // A null or empty list becomes an empty grid through GalleryAdapter.setItems.
    adapter.setItems(entries);
  }

  @Override
  protected final int getThemeResId() {
    return StyleIds.Theme_Light_Gallery;
  }

  @Override
  public final boolean isHomeEnabled() {
    return true;
  }
}
