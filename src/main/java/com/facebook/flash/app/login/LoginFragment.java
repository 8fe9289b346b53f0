/*
 * Login screen whose button is enabled only while both username and password are non-empty; the
 * button or the keyboard's next action submits. submit logs the start and runs
 * AuthRepository.login through the injected AuthSession under the key login. A valid response then
 * hides the keyboard, logs the login, opens help and finishes the activity. An error or an
 * incomplete response is logged as a failed login and shown in an error dialog. The dependencies
 * are set through injectFields at the start of onViewCreated.
 */
package com.facebook.flash.app.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.network.LoginResponse;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;

/**
 * Login screen.
 */
public class LoginFragment extends BaseFragment {
  private AuthRepository authRepository;
  private AuthSession session;
  LoginNavigator loginState;
  LoginEventLogger analytics;

  /**
   * Shared by both inputs, so editing either field rechecks both.
   */
  private TextWatcher textWatcher;
  EditText usernameInput;
  EditText passwordInput;
  Button loginButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    return inflater.inflate(LayoutIds.fragment_login, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Must come first, since submit and onDestroyView use the fields it sets.
    Injector.inject(LoginFragment.class, this);
    TextView title = (TextView) view.findViewById(ViewIds.registration_title);
    TextView subtitle = (TextView) view.findViewById(ViewIds.registration_subtitle);
    usernameInput = (EditText) view.findViewById(ViewIds.login_input);
    passwordInput = (EditText) view.findViewById(ViewIds.password_input);
    loginButton = (Button) view.findViewById(ViewIds.registration_footer_button);
    textWatcher = new TextWatcher() {
      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
      }

      @Override
      public final void afterTextChanged(Editable s) {
        // For example, a filled username with an empty password leaves the button disabled.
        loginButton.setEnabled(
            !Strings.isNullOrEmpty(usernameInput.getText().toString())
                && !Strings.isNullOrEmpty(passwordInput.getText().toString()));
      }
    };

    title.setText(StringResourceIds.login_title);
    subtitle.setVisibility(View.GONE);
    passwordInput.setOnEditorActionListener(createEditorActionListener());
    usernameInput.addTextChangedListener(textWatcher);
    passwordInput.addTextChangedListener(textWatcher);
    loginButton.setOnClickListener(createClickListener());
    loginButton.setText(StringResourceIds.login_button);
    KeyboardUtil.showKeyboard(usernameInput);
  }

  @Override
  public void onDestroyView() {
    // The session is released first; then every listener is detached and the view fields are
    // cleared.
    session.release();
    usernameInput.removeTextChangedListener(textWatcher);
    passwordInput.removeTextChangedListener(textWatcher);
    textWatcher = null;
    usernameInput = null;
    passwordInput.setOnEditorActionListener(null);
    passwordInput = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    super.onDestroyView();
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the next action submits; other actions return false, so their default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          submit();
          return true;
        }
        return false;
      }
    };
  }

  private View.OnClickListener createClickListener() {
    return new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        submit();
      }
    };
  }

  /**
   * Reads both inputs when called, so it must run between onViewCreated and onDestroyView.
   */
  final void submit() {
    final String username = usernameInput.getText().toString();

    // Only the username goes into the start event.
    analytics.logEvent(FlashEvents.FLASH_LOGIN_STARTED, ImmutableMap.of("username", username));
    session
        .execute(
            "login",
            authRepository.login(username, passwordInput.getText().toString()),
            new ResponseCallback() {
              @Override
              protected final void onError(Throwable throwable) {
                LoginFragment.this.showError(throwable);
              }

              @Override
              public final void onSuccess(Object result) {
                handleLoginResponse((LoginResponse) result);
              }

              private void handleLoginResponse(LoginResponse response) {
                // By this point withUserData has already saved the session. A response that is not
                // successful, or that lacks the user ID, access token, name, contacts collection
                // or inbox collection, is reported with the generic login error.
                if (response == null
                    || !response.isSuccess()
                    || response.getUserID() == null
                    || response.getAccessToken() == null
                    || response.getName() == null
                    || response.getContactsCollectionName() == null
                    || response.getInboxCollectionName() == null) {
                  final Throwable t = new IllegalArgumentException(
                      getString(StringResourceIds.login_error_message));
                  LoginFragment.this.showError(t);
                  return;
                }

                KeyboardUtil.hideKeyboard(getActivity().getCurrentFocus());

                analytics.logEvent(FlashEvents.FLASH_LOGIN, null);

                // Opens help and finishes the activity, so back does not return to login.
                loginState.openHelp();
                getActivity().finish();
              }
            });
  }

  private void showError(Throwable e) {
    // Logs the exception's toString before showing the dialog.
    analytics.logEvent(FlashEvents.FLASH_LOGIN_FAILED, ImmutableMap.of("exception", e.toString()));
    ErrorDialogs.show(getContext(), e);
  }

  /**
   * Called by LoginFragmentMembersInjector, whose provider calls must follow this parameter order.
   */
  static void injectFields(
      LoginFragment fragment,
      LoginNavigator loginState,
      AuthRepository authRepository,
      AuthSession session,
      LoginEventLogger analytics) {
    fragment.loginState = loginState;
    fragment.authRepository = authRepository;
    fragment.session = session;
    fragment.analytics = analytics;
  }
}
