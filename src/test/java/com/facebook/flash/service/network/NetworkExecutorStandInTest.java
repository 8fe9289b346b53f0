/*
 * Builds NetworkExecutor from an injector over FlashNetworkModule and calls the
 * username_availability method on a StandInServer started for each test. One test reads answers
 * through both fetchAsync and fetchSync. The other checks that API errors arrive as
 * ServiceException. For the async call the error reaches the future's failure callback; for the
 * sync call it is thrown. The server is started before the injector is built and stopped after
 * every test.
 */
package com.facebook.flash.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.UsernameAvailabilityResponse;
import com.facebook.http.protocol.ServiceException;
import com.facebook.inject.InjectorImpl;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

/**
 * API calls through NetworkExecutor, as the app's injector builds it from FlashNetworkModule,
 * reach the running stand-in server through the sandbox setting and come back as its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExecutorStandInTest {
  private StandInServer server;
  private NetworkExecutor networkExecutor;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    Application app = RuntimeEnvironment.getApplication();
    InjectorImpl injector = new InjectorImpl(app, null, new FlashNetworkModule());
    networkExecutor = injector.getInstance(NetworkExecutor.class);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void usernameCheckReturnsTheStandInsAnswer() throws Exception {
    // Registering alice makes that name taken for the first check; bob is never registered, so the
    // second check finds it free.
    server.getAccounts().register("alice", "secret-1", "Alice");

    // get with a 20-second limit makes a reply that never comes fail the test instead of hanging
    // it.
    UsernameAvailabilityResponse taken = networkExecutor.fetchAsync(
        "username_availability",
        ImmutableMap.of("username", "Alice"),
        UsernameAvailabilityResponse.class).get(20, TimeUnit.SECONDS);
    // The query used "Alice" against the registered "alice", so the server's check ignores case.
    assertFalse(taken.isUsernameAvailable());

    UsernameAvailabilityResponse free = networkExecutor.fetchSync(
        "username_availability",
        ImmutableMap.of("username", "bob"),
        UsernameAvailabilityResponse.class);
    assertTrue(free.isUsernameAvailable());
  }

  @Test
  public void apiErrorReachesTheFailurePath() throws Exception {
    // "1x" is a username the server refuses; the refusal comes back as the future's failure, not
    // as a response.
    ListenableFuture<UsernameAvailabilityResponse> reply = networkExecutor.fetchAsync(
        "username_availability",
        ImmutableMap.of("username", "1x"),
        UsernameAvailabilityResponse.class);
    final CountDownLatch done = new CountDownLatch(1);
    final AtomicReference<Throwable> failure = new AtomicReference<>();
    // With directExecutor the callback runs on whichever thread completes the future. Both paths
    // count down, so a success also ends the wait and then fails on the null failure below.
    Futures.addCallback(reply, new FutureCallback<UsernameAvailabilityResponse>() {
      @Override
      public void onSuccess(UsernameAvailabilityResponse result) {
        done.countDown();
      }

      @Override
      public void onFailure(Throwable t) {
        failure.set(t);
        done.countDown();
      }
    }, MoreExecutors.directExecutor());
    assertTrue(done.await(20, TimeUnit.SECONDS));

    assertTrue(failure.get() instanceof ServiceException);
    ServiceException error = (ServiceException) failure.get();
    assertEquals("Invalid username", error.getErrorTitle());
    assertNotNull(error.getErrorMessage());

    try {
      // An unknown method makes fetchSync throw, with the server's error title carried on the
      // exception.
      networkExecutor.fetchSync("no_such_method", ImmutableMap.<String, String>of(), Object.class);
      fail("An unknown method is refused");
    } catch (ServiceException expected) {
      assertEquals("Unknown method", expected.getErrorTitle());
    }
  }
}
