/*
 * Shows the user's blocked accounts as a scrolling list. onCreate gets its collaborators from the
 * injector, attaches the injected adapter to the recycler view, then submits one "blocked_users"
 * fetch through the auth session. The success callback turns the response's parallel id, name and
 * username arrays into list rows and passes them to the adapter. Outstanding requests on the
 * session are cancelled when the activity is destroyed.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.network.BlockedUsersResponse;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class BlockUsersActivity extends AppCompatActivity {
  private NetworkExecutor networkExecutor;
  private AuthSession authSession;
  ItemAdapter itemAdapter;

  /**
   * Called by the injector to set all three fields; onCreate reads the adapter, session and
   * executor, so this must run before they are used.
   */
  static void injectBlockUsersActivity(
      BlockUsersActivity instance,
      NetworkExecutor networkExecutor,
      AuthSession authSession,
      ItemAdapter itemAdapter) {
    instance.networkExecutor = networkExecutor;
    instance.authSession = authSession;
    instance.itemAdapter = itemAdapter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.blocked_users_layout);
    // Must come before the adapter is attached and the fetch is submitted, since both read
    // injected fields.
    Injector.inject(BlockUsersActivity.class, this);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.blocked_users_title);
    actionBar.setDisplayHomeAsUpEnabled(true);
    final RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.blocked_users_recycler_view);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
    // The adapter starts empty here; rows arrive only once the fetch succeeds and handleResponse
    // calls addItems.
    recyclerView.setAdapter(itemAdapter);

    // Load all data into list
    authSession.submit("blocked_users",
        networkExecutor.fetchAsync("blocked_users", ImmutableMap.of(), BlockedUsersResponse.class),
        new ResponseCallback<BlockedUsersResponse>() {

          @Override
          protected void onFailure(Throwable throwable) {

          }

          private void handleResponse(BlockedUsersResponse response) {
            // A null response or a missing id array leaves the list as it is instead of throwing.
            if (response == null || response.getUser_ids() == null) {
              return;
            }
            ImmutableList.Builder builder = ImmutableList.builder();
            // The id array sets the row count, and index i is read from all three arrays, so the
            // name and username arrays need at least as many entries; for example, three ids give
            // three rows, row 0 pairing ids[0], names[0] and usernames[0].
            int num = response.getUser_ids().length;
            for (int i = 0; i < num; i++) {
              builder.add(new ListItemData(response.getUser_ids()[i],
                      response.getUser_names()[i],
                      response.getUser_usernames()[i]));

            }
            itemAdapter.addItems(builder.build());
          }

          @Override
          public void onSuccess(BlockedUsersResponse item) {
            handleResponse(item);
          }
        });
  }

  @Override
  protected void onDestroy() {
    // Cancels requests submitted through the session, including the blocked-users fetch, before
    // the activity is torn down.
    authSession.cancelAll();
    super.onDestroy();
  }
}
