/*
 * Lets the user search for a place and pick one for a location sticker. onViewCreated injects
 * dependencies, wires up the result list, takes the last known location once and runs a first
 * search with no text. After that, each text change runs another search. A search builds request
 * parameters, fetches through the network executor, converts the response into LocationItems on
 * the background executor and submits the future through the auth session; the callback then
 * replaces the adapter's items. Tapping a row hides the keyboard, closes the fragment and posts a
 * LocationSelectedEvent with the row's title.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.LayoutIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.location.LocationHelper;
import com.facebook.flash.app.network.LocationResult;
import com.facebook.flash.app.network.NearbyLocationResponse;
import com.facebook.flash.app.BaseTextWatcher;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class LocationSearchFragment extends ToolbarFragment
    implements View.OnClickListener {

  private NetworkExecutor networkExecutor;
  /**
   * Submits each search together with its callback, and cancels every pending one in
   * onDestroyView.
   */
  private AuthSession requestManager;
  /**
   * Runs the response-to-items conversion in searchLocations.
   */
  @BackgroundExecutor
  private ExecutorService executor;

  private EditText searchInput;
  private RecyclerView resultList;
  LocationAdapter adapter;
  /**
   * Read once in onViewCreated and reused by every later search. When it is null, no coordinates
   * are sent.
   */
  private Location lastLocation;

  /**
   * Each edit starts a new search using the whole current text.
   */
  private final TextWatcher searchWatcher = new BaseTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      fetchLocations(s.toString());
    }
  };

  /**
   * Sets the fields that fetchLocations and searchLocations use, so they must be filled before
   * onViewCreated runs its first search.
   */
  static void injectDependencies(LocationSearchFragment instance, NetworkExecutor networkExecutor,
      AuthSession authSession, ExecutorService executor) {
    instance.networkExecutor = networkExecutor;
    instance.requestManager = authSession;
    instance.executor = executor;
  }

  @Override
  protected int getThemeResId() {
    return StyleIds.Theme_Light_Location;
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(LayoutIds.location_fragment, container, false /* attachToRoot */);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button appears as an up arrow because showsHomeAsUp returns true, and here it acts
    // like back.
    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected boolean showsHomeAsUp() {
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection comes first because the fetch below uses the network executor, the auth session
    // and the executor.
    Injector.inject(LocationSearchFragment.class, this);
    searchInput = (EditText) view.findViewById(ViewIds.location_search_input);
    resultList = (RecyclerView) view.findViewById(ViewIds.location_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false);
    resultList.setLayoutManager(layoutManager);

    // The adapter must exist before the first fetch, since the success callback writes into it.
    adapter = new LocationAdapter(getContext(), this);

    resultList.setAdapter(adapter);

    lastLocation = LocationHelper.getLastLocation();
    // A null place sends no place_input, so this search uses only the location, or sends no
    // parameters at all when no location is known.
    fetchLocations(null);
    // The watcher is added after the first fetch, so only later edits start further searches.
    searchInput.addTextChangedListener(searchWatcher);
  }

  /**
   * Example: place "cafe" with a known location gives place_input, latitude and longitude. A null
   * or empty place with no location gives an empty map. Coordinates are sent as decimal strings.
   */
  private ImmutableMap<String, String> buildParams(String place) {
    ImmutableMap.Builder builder = ImmutableMap.builder();
    if (!Strings.isNullOrEmpty(place)) {
      builder.put("place_input", place);
    }
    if (lastLocation != null) {
      builder.put("latitude", String.valueOf(lastLocation.getLatitude()));
      builder.put("longitude", String.valueOf(lastLocation.getLongitude()));
    }
    return builder.build();
  }

  /**
   * The request is submitted under the name fetch_locations. A failure is ignored and leaves the
   * current list on screen.
   */
  final void fetchLocations(String place) {
    ResponseCallback callback = new ResponseCallback() {
      @Override
      protected void onFailure(Throwable e) {
      }

      @Override
      public void onSuccess(Object result) {
        // The result can be null when the response has no locations. The list is then left as it
        // is.
        ImmutableList<LocationItem> locations = cast(result);
        if (locations == null) {
          return;
        }
        setLocations(locations);
      }

      @SuppressWarnings("unchecked")
      private ImmutableList<LocationItem> cast(Object result) {
        return (ImmutableList<LocationItem>) result;
      }

      private void setLocations(ImmutableList<LocationItem> locations) {
        adapter.setItems(locations);
      }
    };
    ListenableFuture<ImmutableList<LocationItem>> call = searchLocations(place);
    requestManager.submit("fetch_locations", call, callback);
  }

  /**
   * The conversion runs on the background executor once the network future completes, so the
   * returned future yields finished rows or null.
   */
  private ListenableFuture<ImmutableList<LocationItem>> searchLocations(final String place) {
    ListenableFuture<NearbyLocationResponse> network = networkExecutor.fetchAsync("location_search",
        buildParams(place), NearbyLocationResponse.class);

    return Futures.transform(network, new Function<NearbyLocationResponse, ImmutableList<LocationItem>>() {
      @Override
      public ImmutableList<LocationItem> apply(NearbyLocationResponse input) {
        return toLocationItems(input);
      }

      private ImmutableList<LocationItem> toLocationItems(NearbyLocationResponse response) {
        // Returning null here makes the success callback keep the current list.
        if (response == null || response.getLocations() == null) {
          return null;
        }
        ImmutableList.Builder<LocationItem>
        builder = ImmutableList.builder();
        List<LocationResult> locationResults = response.getLocations();
        for (LocationResult result : locationResults) {
          // Take the first of address, city or state that is not empty.
          String info;
          if (!Strings.isNullOrEmpty(result.address)) {
            info = result.address;
          } else if (!Strings.isNullOrEmpty(result.city)) {
            info = result.city;
          } else {
            // Example: an empty address with city Paris gives the subtitle Paris. state is used
            // even when it is empty or null, so a subtitle can be blank.
            info = result.state;
          }
          // locationName becomes the title, which LocationAdapter later stores as the row tag.
          builder.add(new LocationItem(result.locationName, info));
        }
        return builder.build();
      }
    }, executor);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The keyboard opens on the search field each time the fragment resumes, and onPause hides it
    // again.
    KeyboardUtil.showKeyboard(searchInput);
  }

  @Override
  public void onPause() {
    hideKeyboard();
    super.onPause();
  }

  @Override
  public int getMenuResId() {
    return 0;
  }

  @Override
  public void onDestroyView() {
    // Pending searches are cancelled before the views are dropped. The watcher is removed so text
    // changes no longer start searches.
    requestManager.cancelAll();
    searchInput.removeTextChangedListener(searchWatcher);
    searchInput = null;
    resultList = null;
    super.onDestroyView();
  }

  private void hideKeyboard() {
    // Focus is taken before hiding and cleared afterwards, so the field does not keep focus once
    // the keyboard is gone.
    searchInput.requestFocus();
    KeyboardUtil.hideKeyboard(searchInput);
    searchInput.clearFocus();
  }

  @Override
  public void onClick(View view) {
    hideKeyboard();
    close();
    // The tag is the row title set in LocationAdapter.bindHolder. Each LocationStickerView
    // attached at that moment receives the event on the main thread.
    EventBus.getDefault().post(new LocationSelectedEvent((String) view.getTag()));
  }
}
