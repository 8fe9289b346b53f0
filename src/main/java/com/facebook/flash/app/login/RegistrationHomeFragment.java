/*
 * Runs the first registration screen. On view creation it injects dependencies, wires the buttons
 * and the linked terms text, registers a login callback with callbackManager, starts a background
 * SSO lookup across the listed app packages, and subscribes to the event bus. A tap on the login
 * button tries, in order, a stored access token, the SSO credentials, and then
 * com.facebook.login.i.a().a with this fragment; each path that has a token calls
 * handleFacebookLogin. After a successful server login it waits for an OmnistoreEvent or a
 * five-second timer, whichever comes first. finishLogin then opens the terms screen and finishes
 * the activity.
 */
package com.facebook.flash.app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.ColorIds;
import com.facebook.ViewIds;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.i_2;
import com.facebook.inject.Injector;
import com.facebook.j_2;
import com.facebook.m_2;
import com.facebook.o_2;
import com.facebook.fblibraries.fblogin.SsoCredentials;
import com.facebook.fblibraries.fblogin.SsoCredentialsFetcher;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.events.OmnistoreEvent;
import com.facebook.flash.app.network.FacebookInfoResponse;
import com.facebook.flash.app.view.overlay.LoadingOverlay;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.content.intent.ServiceStarter;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.google.common.util.concurrent.SettableFuture;

public class RegistrationHomeFragment extends BaseFragment {

  static final List<String> FACEBOOK_APP_PACKAGES = Arrays.asList(
      "com.facebook.wakizashi",
      "com.facebook.katana");
  public static final String LINE_SEPARATOR =
      System.getProperty("line.separator");

  /**
   * Guards finishLogin so that only the first of the OmnistoreEvent and the fallback timer
   * finishes the login; the two may fire on different threads.
   */
  private final AtomicBoolean handled = new AtomicBoolean(false);
  /**
   * Set by the SSO lookup and null when nothing was found; read by the login button and by error
   * logging.
   */
  SsoCredentials facebookUser;
  RegistrationFlow registrationFlow;
  TextView facebookLoginText;
  LoginNavigator navigator;
  LoginEventLogger loginEventLogger;
  LoadingOverlay loadingOverlay;
  /**
   * Holds the fallback timer of the most recent successful login so onDestroyView can cancel it.
   */
  Timer timer;
  private View facebookLoginButton;
  private TextView createAccountButton;
  private TextView loginButton;
  private TextView termsButton;
  private TextView notOnFacebookText;
  private j_2 callbackManager;
  @MainThread
  private ExecutorService mainThreadExecutor;
  private AuthRepository authRepository;
  private AuthSession authSession;
  @BackgroundExecutor
  private ExecutorService backgroundExecutor;
  private ServerConfig serverConfig;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_registration_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Injector.inject(RegistrationHomeFragment.class, this);
    callbackManager = i_2.a();
    facebookLoginButton = view.findViewById(ViewIds.facebook_login_button);
    facebookLoginText = (Button) view.findViewById(ViewIds.facebook_login_text);
    notOnFacebookText = (TextView) view.findViewById(ViewIds.not_on_facebook_text);
    createAccountButton = (TextView) view.findViewById(ViewIds.create_account_button);
    loginButton = (TextView) view.findViewById(ViewIds.login_button);
    termsButton = (TextView) view.findViewById(ViewIds.terms_button);

    // Outside debug builds the username sign-up and sign-in entry points are hidden. INVISIBLE
    // rather than GONE keeps their space in the layout.
    if (!com.facebook.common.build.BuildConstants.isDebug()) {
      notOnFacebookText.setVisibility(View.INVISIBLE);
      loginButton.setVisibility(View.INVISIBLE);
      createAccountButton.setVisibility(View.INVISIBLE);
    }

    createAccountButton.setOnClickListener(createCreateAccountClickListener());
    loginButton.setOnClickListener(createLoginClickListener());

    setUpTermsText();

    // Registers the callback below with callbackManager, the same object that onActivityResult
    // forwards activity results to.
    com.facebook.login.i.a().a(callbackManager, new m_2() {
      @Override
      public void a() {
        final AccessToken accessToken = AccessToken.a();
        // Proceeds only when a stored token and its b() value are both non-null; otherwise nothing
        // happens here.
        if (accessToken != null && accessToken.b() != null) {
          RegistrationHomeFragment.class.getSimpleName();
          handleFacebookLogin(AccessToken.a().b());
        }
        RegistrationHomeFragment.class.getSimpleName();
      }

      @Override
      public void a(Object result) {
        com.facebook.login.m loginResult = (com.facebook.login.m) result;
        // A null result is reported with the generic fblogin_error_message rather than ignored.
        if (loginResult == null) {
          showError(new IllegalArgumentException(getString(StringResourceIds.fblogin_error_message)));
        } else {
          RegistrationHomeFragment.class.getSimpleName();
          handleFacebookLogin(loginResult.a().b());
        }
      }

      @Override
      public void a(o_2 exception) {
        RegistrationHomeFragment.class.getSimpleName();
        showError(exception);
      }
    });
    startFacebookSso();
    facebookLoginButton.setOnClickListener(createFacebookLoginClickListener());
    addTestingSkipButton((ViewGroup) view);
    addDebugSettingsButton((ViewGroup) view.getParent());
    EventBus.getDefault().register(this);
    loginEventLogger.logEvent(FlashEvents.FLASH_REG_SCREEN_LOADED, null);
  }

  private void setUpTermsText() {
    getContext();
    getResources();
    String terms = getString(StringResourceIds.terms_link);
    String policy = getString(StringResourceIds.policy_link);
    String termsText = getString(StringResourceIds.terms_and_policy, terms, policy);
    // Requires the formatted sentence to contain the terms string; otherwise indexOf returns -1
    // and substring throws. For example, with terms "Terms" inside "By tapping you agree to Terms
    // and Policy", prefix is "By tapping you agree to " and suffix is "Terms and Policy", so the
    // line break falls just before the terms link.
    int splitIndex = termsText.indexOf(terms);
    String prefix = termsText.substring(0, splitIndex);
    String suffix = termsText.substring(splitIndex);
    String text = prefix + LINE_SEPARATOR + suffix;
    int color = getResources().getColor(ColorIds.registration_gray);
    SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
    // The second linkify call receives the result of the first, so both links end up in the text
    // set on termsButton, and both share the registration gray color.
    spannableText = LinkSpan.linkify(terms, spannableText, Uri.parse("https://m.facebook.com/terms"), color);
    spannableText = LinkSpan.linkify(policy, spannableText, Uri.parse("https://m.facebook.com/policy"), color);
    termsButton.setText(spannableText);
    // LinkMovementMethod makes the spans clickable inside the TextView.
    termsButton.setMovementMethod(LinkMovementMethod.getInstance());
  }

  static void injectFields(
      RegistrationHomeFragment instance,
      RegistrationFlow registrationFlow,
      ExecutorService backgroundExecutor,
      LoginNavigator navigator,
      AuthRepository authRepository,
      AuthSession authSession,
      LoginEventLogger loginEventLogger,
      ExecutorService mainThreadExecutor,
      ServerConfig serverConfig) {
    instance.registrationFlow = registrationFlow;
    instance.backgroundExecutor = backgroundExecutor;
    instance.navigator = navigator;
    instance.authRepository = authRepository;
    instance.authSession = authSession;
    instance.loginEventLogger = loginEventLogger;
    instance.mainThreadExecutor = mainThreadExecutor;
    instance.serverConfig = serverConfig;
  }

  @Override
  public void onDestroyView() {
    // Cancels the session that runs the FacebookSso and HandleFacebookLogin requests before the
    // views their callbacks touch are released.
    authSession.cancel();
    facebookLoginButton.setOnClickListener(null);
    facebookLoginButton = null;
    createAccountButton.setOnClickListener(null);
    createAccountButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    termsButton.setOnClickListener(null);
    termsButton = null;
    // timer is created only after a successful login, so it may be null here; cancelling stops a
    // pending five-second fallback.
    if (timer != null) {
      timer.cancel();
    }
    com.facebook.login.i.a();
    com.facebook.login.i.b();
    // Matches the register call in onViewCreated. Without it, the destroyed view would keep
    // receiving OmnistoreEvents, and EventBus would reject registering the same fragment again
    // when the view is recreated.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  private void addTestingSkipButton(ViewGroup parent) {
    if (com.facebook.flash.common.TestMode.isEnabled()) {
      Button skip = new Button(getContext());
      skip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          navigator.logOut();
        }
      });
      skip.setText("skip");
      skip.setId(ViewIds.skip_registration_for_testing);
      parent.addView(skip);
    }
  }

  private void addDebugSettingsButton(ViewGroup parent) {
    // Inflates the debug button into the parent of the fragment's view, then finds it there by id
    // to show it and attach the internal settings intent.
    if (com.facebook.common.build.BuildConstants.isDebug()) {
      LayoutInflater.from(getContext()).inflate(
          LayoutIds.debug_internal_settings_button, parent);
      View debugMenuButton = parent.findViewById(ViewIds.debug_internal_settings_button);
      debugMenuButton.setVisibility(View.VISIBLE);
      debugMenuButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flash-secure://internal_settings"));
          ServiceStarter.start(intent, getContext());
        }
      });
    }
  }

  private View.OnClickListener createFacebookLoginClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each branch logs a start event tagged with its type ("stored_token", "1st_party" or
        // "3rd_party") before acting, so the log shows which path a tap took.
        final AccessToken accessToken = AccessToken.a();
        if (accessToken != null && accessToken.b() != null) {
          loginEventLogger.logEvent(FlashEvents.FLASH_FACEBOOK_REG_STARTED, ImmutableMap.of(
              "type", "stored_token"));
          RegistrationHomeFragment.class.getSimpleName();
          handleFacebookLogin(accessToken.b());
        } else if (facebookUser != null && facebookUser.accessToken != null) {
          loginEventLogger.logEvent(FlashEvents.FLASH_FACEBOOK_REG_STARTED, ImmutableMap.of(
              "type", "1st_party",
              "fbid", facebookUser.userId));
          RegistrationHomeFragment.class.getSimpleName();
          handleFacebookLogin(facebookUser.accessToken);
        } else {
          loginEventLogger.logEvent(FlashEvents.FLASH_FACEBOOK_REG_STARTED, ImmutableMap.of(
                  "type", "3rd_party"));
          RegistrationHomeFragment.class.getSimpleName();
          com.facebook.login.i.a().a(RegistrationHomeFragment.this, null);
        }
      }
    };
  }

  private View.OnClickListener createCreateAccountClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginEventLogger.logEvent(FlashEvents.FLASH_SIMPLE_REG_STARTED, null);
        registrationFlow.start(getActivity(), getFragmentManager());
      }
    };
  }

  private View.OnClickListener createLoginClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginEventLogger.logEvent(FlashEvents.FLASH_LOGIN_STARTED, null);
        RegistrationFlow.showSignInStep(getFragmentManager());
      }
    };
  }

  private void handleFacebookLogin(String token) {
    // A new overlay is created for each attempt and kept in the field, so the callbacks and
    // finishLogin hide the one currently shown.
    loadingOverlay = new LoadingOverlay(getContext());
    loadingOverlay.show();
    authSession.execute(
        "HandleFacebookLogin", authRepository.loginWithFacebook(token), new ResponseCallback() {
          @Override
          public void onSuccess(Object result) {
            FacebookInfoResponse data = (FacebookInfoResponse) result;
            // A null response, or one without an access token, counts as a failed login. The
            // overlay is hidden here because no timer is scheduled and finishLogin will not run
            // for this attempt.
            if (data == null || data.getAccessToken() == null) {
              showError(new IllegalArgumentException(getString(StringResourceIds.fblogin_error_message)));
              loadingOverlay.hide();
            } else {
              timer = new Timer();
              // Finish anyway if no omnistore event arrives in time.
              timer.schedule(new TimerTask() {
                @Override
                public void run() {
                  finishLogin();
                }
              }, 5000L);

              // ImmutableMap rejects null values, so a missing id is logged as an empty string.
              String fbid = data.getFacebookID();
              fbid = fbid == null ? "" : fbid;
              loginEventLogger.logEvent(FlashEvents.FLASH_FACEBOOK_LOGIN_SUCCESS,
                  ImmutableMap.of("fbid", fbid));
            }
          }

          @Override
          protected void onError(Throwable e) {
            RegistrationHomeFragment.class.getSimpleName();
            showError(e);
            loadingOverlay.hide();
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOmnistoreEvent(OmnistoreEvent event) {
    finishLogin();
  }

  final void finishLogin() {
    // getAndSet stores true and returns the old value in one atomic step. If the event arrives
    // first it sees false and proceeds, and the timer firing later sees true and does nothing; the
    // reverse order behaves the same way.
    if (!handled.getAndSet(true)) {
      if (loadingOverlay != null) {
        // Hiding is posted to mainThreadExecutor because finishLogin may run on the Timer's own
        // thread rather than the UI thread.
        mainThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            loadingOverlay.hide();
          }
        });
      }
      navigator.openTerms();
      getActivity().finish();
    }
  }

  private void showError(Throwable throwable) {
    // Logs an empty fbid when no SSO user was found, since ImmutableMap does not accept null
    // values.
    loginEventLogger.logEvent(FlashEvents.FLASH_FACEBOOK_REG_FAILED,
        ImmutableMap.of("exception", throwable.toString(),
            "fbid", facebookUser != null ? facebookUser.userId : ""));
    Context context = getContext();
    // getContext returns null once the fragment is detached, so a late error is only logged, not
    // shown.
    if (context != null) {
      ErrorDialogs.show(context, throwable);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every activity result to callbackManager, the object the login callback was
    // registered with in onViewCreated.
    callbackManager.a(requestCode, resultCode, data);
  }

  private void startFacebookSso() {
    // The future lets the background fetch go through authSession like the other requests; it is
    // completed with the credentials or with null.
    final SettableFuture result = SettableFuture.create();
    backgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Runs on backgroundExecutor, keeping the content resolver query off the main thread.
        final SsoCredentials result1 = new SsoCredentialsFetcher(getContext().getContentResolver(), FACEBOOK_APP_PACKAGES).fetch(getContext());
        if (result1 != null) {
          result.set(result1);
        } else {
          result.set((Object) null);
        }
      }
    });

    authSession.execute("FacebookSso", result, new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        SsoCredentials data = (SsoCredentials) result;
        facebookUser = data;
        // With a null result the button keeps its default label, and facebookUser stays null, so a
        // tap falls through to the third login branch.
        if (data != null) {
          facebookLoginText.setText(getResources().getString(StringResourceIds.continue_as, data.userName));
        }
      }

      @Override
      protected void onError(Throwable e) {
      }
    });
  }
}
