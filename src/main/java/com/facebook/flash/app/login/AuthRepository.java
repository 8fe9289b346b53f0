/*
 * Wraps the sign-up and login endpoints as ListenableFutures from the NetworkExecutor. Each
 * request posts a parameter map and parses the reply into its own response class. Most calls also
 * show a LoadingOverlay, which is hidden on the UI executor once the future finishes either way.
 * Login, registration and Facebook login go through withUserData. On the background executor it
 * saves the returned session, starts FlashService, notifies every login listener and schedules the
 * sync job before the caller sees the result. Registration also stores the encrypted phone number
 * afterwards, and the login-style requests attach the referral code kept in private preferences.
 */
package com.facebook.flash.app.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.network.FacebookInfoResponse;
import com.facebook.flash.app.network.HasUserDataResponse;
import com.facebook.flash.app.network.LoginResponse;
import com.facebook.flash.app.network.RecommendUsernameResponse;
import com.facebook.flash.app.network.SmsResponse;
import com.facebook.flash.app.network.UsernameAvailabilityResponse;
import com.facebook.flash.app.network.VerificationResponse;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.app.view.overlay.LoadingOverlay;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.FlashService;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.scheduler.AssetsDownloadJob;
import com.facebook.inject.Injector2;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Registration repository.
 */
public class AuthRepository {
  private final NetworkExecutor networkExecutor;
  @BackgroundExecutor
  private final ExecutorService backgroundExecutor;
  private final ExecutorService uiExecutor;
  /**
   * Gets the session from withUserData and the phone number from register, and is cleared if the
   * work after login throws.
   */
  final ConnectivityMonitor userSessionStore;
  final Context context;

  /**
   * Private preferences file, read only for the referral code.
   */
  private final SharedPreferences referralPrefs;
  final AssetsDownloadJob syncScheduler;
  /**
   * Each listener is notified once per session saved in withUserData.
   */
  final Set<Notifier> loginListeners;
  private final AppSettings settings;

  /**
   * Builds the repository from the injector's providers, passed positionally in the constructor's
   * parameter order.
   */
  public static final AuthRepository create(Injector2 injector) {
    return new AuthRepository(
        LoginProviders.provideContext(injector),
        LoginProviders.provideNetworkExecutor(injector),
        LoginProviders.provideBackgroundExecutor(injector),
        LoginProviders.provideDefaultExecutor(injector),
        LoginProviders.provideLoginPreferences(injector),
        LoginProviders.provideSettings(injector),
        LoginProviders.provideModuleSet(injector),
        LoginProviders.provideScheduler(injector));
  }

  public AuthRepository(
      Context context,
      NetworkExecutor networkExecutor,
      @BackgroundExecutor ExecutorService backgroundExecutor,
      @MainThread ExecutorService uiExecutor,
      ConnectivityMonitor userSessionStore,
      AppSettings settings,
      Set<Notifier> loginListeners,
      AssetsDownloadJob syncScheduler) {
    this.context = context;
    this.networkExecutor = networkExecutor;
    this.backgroundExecutor = backgroundExecutor;
    this.uiExecutor = uiExecutor;
    // Opened once here so getReferralCode can read it on every request.
    this.referralPrefs = context.getSharedPreferences("referral_prefs", Context.MODE_PRIVATE);
    this.userSessionStore = userSessionStore;
    this.settings = settings;
    this.loginListeners = loginListeners;
    this.syncScheduler = syncScheduler;
  }

  /**
   * Make a request to recommend a username given a user's name.
   */
  public final ListenableFuture<RecommendUsernameResponse> recommendUsername(
      String name) {
    final ListenableFuture<RecommendUsernameResponse> response =
        networkExecutor.execute(
            "username_recommend",
            ImmutableMap.of("name", name, "method", "post"),
            RecommendUsernameResponse.class);
    showOverlayUntilDone(response);
    return response;
  }

  /**
   * Make a request to send an SMS verification code to a phone number.
   */
  public final ListenableFuture<SmsResponse> sendSms(String encryptedPhoneNumber) {
    final ListenableFuture<SmsResponse> response =
        networkExecutor.execute(
            "reg_sms",
            ImmutableMap.of("phone_number", encryptedPhoneNumber, "method", "post"),
            SmsResponse.class);
    showOverlayUntilDone(response);
    return response;
  }

  /**
   * Make a request to log in a user.
   */
  public final ListenableFuture<LoginResponse> login(
      String username, String password) {
    // The caller's future completes only after withUserData has saved the session and run the
    // listeners, and the overlay is tied to that wrapped future, so it covers that work as well.
    final ListenableFuture<LoginResponse> response =
        withUserData(
            networkExecutor.execute(
                "login",
                ImmutableMap.of(
                    "username", username,
                    "password", password,
                    "method", "post",
                    "referral", getReferralCode()),
                LoginResponse.class));
    showOverlayUntilDone(response);
    return response;
  }

  /**
   * Make a request to confirm a phone number verification code.
   */
  public final ListenableFuture<VerificationResponse> confirmRegistrationSms(
      String encPhoneNumber, String confCode) {
    final ListenableFuture<VerificationResponse> response =
        networkExecutor.execute(
            "confirm_reg_sms",
            ImmutableMap.of(
                "phone_number",
                encPhoneNumber,
                "conf_code",
                confCode,
                "method",
                "post"),
            VerificationResponse.class);
    showOverlayUntilDone(response);
    return response;
  }

  /**
   * Make a request to see if a Flash username is available.
   */
  public final ListenableFuture<UsernameAvailabilityResponse>
      checkUsernameAvailability(String username) {
    // Unlike the other requests, this map has no method=post entry.
    final ListenableFuture<UsernameAvailabilityResponse> response =
        networkExecutor.execute(
            "username_availability",
            ImmutableMap.of("username", username),
            UsernameAvailabilityResponse.class);
    showOverlayUntilDone(response);
    return response;
  }

  /**
   * Make a request to register a user.
   */
  public final ListenableFuture<LoginResponse> register(
      String username,
      String password,
      String name,
      final String encPhoneNumber) {
    // Guava's builder rejects null values on put, so a null username, password, name or phone
    // number throws here before any request is made.
    final ImmutableMap.Builder registrationParameters =
        ImmutableMap.builder()
            .put("method", "post")
            .put("username", username)
            .put("name", name)
            .put("enc_phone_number", encPhoneNumber)
            .put("referral", getReferralCode())
            .put("password", password)
            .put("sync_contacts", String.valueOf(settings.shouldSyncContacts()));
    // Runs only after withUserData succeeds, so the phone number is stored only for a completed
    // session; a failure skips it and passes through unchanged.
    final ListenableFuture<LoginResponse> result = Futures.transform(
        withUserData(
            networkExecutor.execute(
                "reg",
                registrationParameters.build(),
                LoginResponse.class)),
        new Function<LoginResponse, LoginResponse>() {
          @Override
          public LoginResponse apply(LoginResponse response) {
            // The phone number the user signed up with belongs to the saved session.
            userSessionStore.setPhoneNumber(encPhoneNumber);
            return response;
          }
        },
        MoreExecutors.directExecutor());
    showOverlayUntilDone(result);
    return result;
  }

  /**
   * Make a request to log In the user with FB credentials
   */
  public final ListenableFuture<FacebookInfoResponse> loginWithFacebook(
      String fbAccessToken) {
    // Unlike the other requests, no loading overlay is shown here, but the session is still saved
    // through withUserData.
    return withUserData(
        networkExecutor.execute(
            "facebook_info",
            ImmutableMap.of(
                "method",
                "post",
                "fb_access_token",
                fbAccessToken,
                "referral",
                getReferralCode()),
            FacebookInfoResponse.class));
  }

  /**
   * Handle session info from a request in the background.
   */
  private <T extends HasUserDataResponse> ListenableFuture<T> withUserData(
      ListenableFuture<T> response) {
    // Chains post-login work onto a response future on the background executor. A non-null
    // response is saved as the session, with null Facebook ID and name turned into empty strings,
    // and the same response is returned. A network failure skips this step and propagates.
    return Futures.transformAsync(
        response,
        new AsyncFunction<T, T>() {
          @Override
          public ListenableFuture<T> apply(T response) throws Exception {
            if (response != null) {
              userSessionStore.saveSession(
                  response.getUserName(),
                  response.getName(),
                  response.getAccessToken(),
                  response.getUserID(),
                  Strings.nullToEmpty(response.getFacebookID()),
                  Strings.nullToEmpty(response.getFacebookName()),
                  response.getContactsCollectionName(),
                  response.getInboxCollectionName(),
                  response.getGroupsCollectionName(),
                  response.getEventsCollectionName(),
                  response.isEmployee(),
                  response.shouldAutoFriend(),
                  response.getStoryPrivacy());
            } else {
              return null;
            }

            FlashService.start(context);
            try {
              // Listeners are notified before the sync job is scheduled, and both happen after the
              // service start.
              for (Notifier listener : loginListeners) {
                listener.onNotify();
              }
              syncScheduler.schedule();
            } catch (Exception e) {
              // If any listener or the scheduler throws, the just-saved session is cleared before
              // rethrowing, so the future fails and no stored session is left behind.
              userSessionStore.clearSession();
              throw e;
            }
            return Futures.immediateFuture(response);
          }
        },
        backgroundExecutor);
  }

  /**
   * Creates and shows a new overlay at once for each request, then hides it on the UI executor on
   * either success or failure.
   */
  private <T> void showOverlayUntilDone(ListenableFuture<T> response) {
    final LoadingOverlay loadingOverlay = new LoadingOverlay(context);
    loadingOverlay.show();
    Futures.addCallback(
        response,
        new FutureCallback<T>() {
          @Override
          public void onSuccess(T value) {
            loadingOverlay.hide();
          }

          @Override
          public void onFailure(Throwable t) {
            loadingOverlay.hide();
          }
        },
        uiExecutor);
  }

  /**
   * Returns the stored referral code, or an empty string when none has been saved.
   */
  private String getReferralCode() {
    return referralPrefs.getString("referral", "");
  }
}
