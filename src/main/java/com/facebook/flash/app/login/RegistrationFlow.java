/*
 * Holds the registration state shared by the step fragments and decides which screen follows each
 * step. start enables all six steps and shows the phone screen. The step fragments store their
 * input through the setters and call goToStep with their own step, which finds the next enabled
 * step in enum order. That step either replaces the fragment holder with its screen or, for
 * REGISTER, sends the account request. A successful registration opens help and finishes the
 * activity, while failures are logged and shown as error dialogs.
 */
package com.facebook.flash.app.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.network.LoginResponse;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector2;
import javax.inject.Singleton;
import com.facebook.inject.SingletonHolder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Drives the registration flow: navigation between steps, account registration, and holding
 * the data entered along the way (ex. phone number, username etc.)
 */
@Singleton
public class RegistrationFlow {
  private static SingletonHolder instanceHolder;
  final LoginNavigator listener;
  final LoginEventLogger analytics;
  /**
   * Per-step on/off switches read by nextStep. The map is null until start runs, so goToStep must
   * not be called before start.
   */
  private Map<RegistrationStep, Boolean> enabledSteps;
  private CharSequence phoneNumber;
  private String name;
  private String username;
  private String email;
  private String password;
  private String inviteCode;
  private final AuthRepository registrationApi;
  private final AuthSession requestSender;

  public RegistrationFlow(LoginNavigator listener, AuthRepository registrationApi, AuthSession requestSender, LoginEventLogger analytics) {
    this.listener = listener;
    this.registrationApi = registrationApi;
    this.requestSender = requestSender;
    this.analytics = analytics;
  }

  /**
   * Synchronizes on the class so concurrent callers share one holder. A new instance is built from
   * the holder's scoped injector only when needsInit says so, and release runs in finally even if
   * construction throws.
   */
  public static final RegistrationFlow getInstance(Injector2 injector) {
    synchronized (RegistrationFlow.class) {
      instanceHolder = SingletonHolder.obtain(instanceHolder);
      try {
        if (instanceHolder.needsInit(injector)) {
          Injector2 scopedInjector = (Injector2) instanceHolder.getInjector();
          instanceHolder.instance = new RegistrationFlow(
              LoginProviders.provideLoginNavigator(scopedInjector),
              LoginProviders.provideLoginHelper(scopedInjector),
              LoginProviders.provideRequestHelper(scopedInjector),
              LoginProviders.provideLoginEventLogger(scopedInjector));
        }
        return (RegistrationFlow) instanceHolder.instance;
      } finally {
        instanceHolder.release();
      }
    }
  }

  /**
   * Replaces the holder without adding to the back stack, so Back does not return to the previous
   * screen.
   */
  public static void showWelcomeStep(FragmentManager fragmentManager) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(ViewIds.fragment_holder, new RegistrationHomeFragment());
    fragmentTransaction.commit();
  }

  public final void start(Activity activity, FragmentManager fragmentManager) {
    // Rebuilds the map with all six steps enabled. Every step needs an entry, because nextStep
    // unboxes the looked-up value.
    enabledSteps = Maps.newHashMap(
        new ImmutableMap.Builder()
            .put(RegistrationStep.PHONE, true)
            .put(RegistrationStep.CONFIRM_PHONE, true)
            .put(RegistrationStep.NAME, true)
            .put(RegistrationStep.USERNAME, true)
            .put(RegistrationStep.PASSWORD, true)
            .put(RegistrationStep.REGISTER, true)
            .build());
    showStep(activity, fragmentManager, RegistrationStep.PHONE);
  }

  public static void showSignInStep(FragmentManager fragmentManager) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(
        ViewIds.fragment_holder,
        new LoginFragment());
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commit();
  }

  public final void goToStep(Activity activity, FragmentManager fragmentManager, RegistrationStep step) {
    // Leaving the verification step pops its screen off the back stack before the next step is
    // added, so Back from the name screen returns to the phone screen rather than to verification.
    if (step == RegistrationStep.CONFIRM_PHONE) {
      fragmentManager.popBackStack();
    }
    // Example: from PASSWORD, nextStep checks REGISTER, finds it enabled, and showStep then sends
    // the registration request.
    showStep(activity, fragmentManager, nextStep(step));
  }

  public final void setPhoneNumber(CharSequence phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public final CharSequence getPhoneNumber() {
    return phoneNumber;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setUsername(String username) {
    this.username = username;
  }

  public final void setEmail(String email) {
    this.email = email;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  public final String getInviteCode() {
    return inviteCode;
  }

  public final void setInviteCode(String inviteCode) {
    this.inviteCode = inviteCode;
  }

  /**
   * Cancels all requests pending on this flow's session; fragments call it when their views go
   * away.
   */
  public final void releaseRequests() {
    requestSender.cancelAll();
  }

  private void showStep(Activity activity, FragmentManager fragmentManager,
      RegistrationStep step) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    // Each screen step replaces the holder and joins the back stack. REGISTER shows no screen and
    // sends the request instead, and any other value does nothing.
    switch (step) {
      case PHONE:
        fragmentTransaction.replace(
            ViewIds.fragment_holder,
            new PhoneNumberFragment());
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        break;
      case CONFIRM_PHONE:
        fragmentTransaction.replace(
            ViewIds.fragment_holder,
            new VerificationFragment());
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        break;
      case NAME:
        fragmentTransaction.replace(
            ViewIds.fragment_holder,
            new NameFragment());
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        break;
      case USERNAME:
        fragmentTransaction.replace(
            ViewIds.fragment_holder,
            new UsernameFragment());
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        break;
      case PASSWORD:
        fragmentTransaction.replace(
            ViewIds.fragment_holder,
            new PasswordFragment());
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        break;
      case REGISTER:
        register(activity);
        break;
      default:
        break;
    }
  }

  private void register(final Activity activity) {
    analytics.logEvent(FlashEvents.FLASH_REG, null);

    requestSender.send(
        "register",
        registrationApi.register(
            username,
            password,
            name,
            phoneNumber.toString()),
        new ResponseCallback() {
          @Override
          public final void onSuccess(Object response) {
            handleResponse((LoginResponse) response);
          }

          @Override
          protected final void onFailure(Throwable throwable) {
            showError(activity, throwable);
          }

          private void handleResponse(LoginResponse loginResponse) {
            // A missing user ID, access token or either collection name counts as a failed
            // registration.
            if (loginResponse == null
                || loginResponse.getUserID() == null
                || loginResponse.getAccessToken() == null
                || loginResponse.getContactsCollectionName() == null
                || loginResponse.getInboxCollectionName() == null) {
              showError(activity, new IllegalArgumentException(activity.getString(
                  StringResourceIds.registration_error_message)));
              return;
            }

            analytics.logEvent(FlashEvents.FLASH_REG_SUCCESS, null);

            // Help is opened before the activity finishes, which ends the registration screens.
            listener.openHelp();
            activity.finish();
          }
        });
  }

  private void showError(Context context, Throwable throwable) {
    analytics.logEvent(FlashEvents.FLASH_REG_FAILED, ImmutableMap.of("exception", throwable.toString()));
    ErrorDialogs.show(context, throwable);
  }

  private RegistrationStep nextStep(RegistrationStep step) {
    RegistrationStep[] registrationSteps = RegistrationStep.values();
    // Scans forward from the step after the given one. Example: with every step enabled, PHONE
    // yields CONFIRM_PHONE, while REGISTER, the last step, has no successor and throws.
    for (int i = step.ordinal() + 1; i < registrationSteps.length; i++) {
      if (enabledSteps.get(registrationSteps[i])) {
        return registrationSteps[i];
      }
    }

    throw new IllegalArgumentException("No step after step: " + step);
  }
}
