/*
 * Lets a new user pick a username. The footer button or the keyboard's next action turns contact
 * upload on and requests READ_CONTACTS, and the username is submitted whether the permission is
 * granted or denied. A separate button turns contact upload off and submits at once. Submission
 * checks availability through authRepository inside authSession. An available name is stored in
 * the shared RegistrationFlow before the flow advances, and errors are logged and shown through
 * this package's ErrorDialogs.
 */
package com.facebook.flash.app.login;

import android.Manifest;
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
import android.widget.Toast;

import com.facebook.ViewIds;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.network.UsernameAvailabilityResponse;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

public class UsernameFragment extends BaseFragment {
  RegistrationFlow registrationFlow;
  AppSettings settings;
  ServerConfig serverConfig;
  EditText usernameInput;
  Button footerButton;
  private AuthRepository authRepository;
  private AuthSession authSession;
  private LoginEventLogger loginEventLogger;
  private TextWatcher textWatcher;
  private Button continueWithoutUploadingButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_username, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Injector.inject(UsernameFragment.class, this);
    TextView title = (TextView) view.findViewById(ViewIds.registration_title);
    TextView subtitle = (TextView) view.findViewById(ViewIds.registration_subtitle);
    view.findViewById(ViewIds.contact_upload_legal_text);
    usernameInput = (EditText) view.findViewById(ViewIds.username_input);
    footerButton = (Button) view.findViewById(ViewIds.registration_footer_button);
    continueWithoutUploadingButton = (Button) view.findViewById(ViewIds.continue_without_uploading);

    textWatcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The button is enabled only while the input is non-empty per Strings.isNullOrEmpty.
        footerButton.setEnabled(!Strings.isNullOrEmpty(editable.toString()));
      }
    };

    title.setText(StringResourceIds.username_registration_title);
    subtitle.setText(StringResourceIds.username_subtitle);
    usernameInput.setOnEditorActionListener(createEditorActionListener());
    // Registered before the invite code is filled in below, so setText triggers the watcher and a
    // prefilled name enables the footer button.
    usernameInput.addTextChangedListener(textWatcher);
    footerButton.setOnClickListener(createFooterClickListener());
    continueWithoutUploadingButton.setOnClickListener(createContinueWithoutUploadingClickListener());

    // When the flow holds an invite code, it is prefilled as the suggested username and logged; a
    // null code leaves the field as inflated.
    String username = registrationFlow.getInviteCode();
    if (username != null) {
      usernameInput.setText(username);
      loginEventLogger.logEvent(FlashEvents.FLASH_USERNAME_RECOMMENDED,
          ImmutableMap.of("username", username));
    }
  }

  static void injectFields(
      UsernameFragment instance,
      RegistrationFlow registrationFlow,
      AuthRepository authRepository,
      AuthSession authSession,
      LoginEventLogger loginEventLogger,
      AppSettings settings,
      ServerConfig serverConfig) {
    instance.registrationFlow = registrationFlow;
    instance.authRepository = authRepository;
    instance.authSession = authSession;
    instance.loginEventLogger = loginEventLogger;
    instance.settings = settings;
    instance.serverConfig = serverConfig;
  }

  @Override
  public void onDestroyView() {
    // Cancels the session before usernameInput is nulled below, since the availability callback
    // reads usernameInput; then asks the flow to release its requests.
    authSession.cancel();
    registrationFlow.releaseRequests();
    usernameInput.removeTextChangedListener(textWatcher);
    textWatcher = null;
    usernameInput.setOnEditorActionListener(null);
    usernameInput = null;
    footerButton.setOnClickListener(null);
    footerButton = null;
    continueWithoutUploadingButton.setOnClickListener(null);
    continueWithoutUploadingButton = null;
    super.onDestroyView();
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Consumes only the next action and behaves like the footer button; any other action
        // returns false, so default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          settings.setContactsUploadEnabled(true);
          requestPermission(Manifest.permission.READ_CONTACTS);
          handled = true;
        }
        return handled;
      }
    };
  }

  private View.OnClickListener createContinueWithoutUploadingClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Turns contact upload off and submits directly, skipping the permission request.
        settings.setContactsUploadEnabled(false);
        submitUsername();
      }
    };
  }

  private View.OnClickListener createFooterClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settings.setContactsUploadEnabled(true);
        // Both permission outcomes below submit the username and neither touches this setting, so
        // contact upload stays enabled even after a denial.
        requestPermission(Manifest.permission.READ_CONTACTS);
      }
    };
  }

  @Override
  protected final void onPermissionGranted() {
    submitUsername();
  }

  @Override
  protected final void onPermissionDenied() {
    submitUsername();
  }

  final void submitUsername() {
    // The name read here is captured for the callback, so the flow and any error report use the
    // value that was checked, even if the field changes meanwhile.
    final String username = usernameInput.getText().toString();
    // An empty name shows a toast and sends no request; a name made only of spaces is not empty
    // and is sent.
    if (Strings.isNullOrEmpty(username)) {
      Toast.makeText(getContext(), StringResourceIds.username_empty, Toast.LENGTH_SHORT).show();
    } else {
      loginEventLogger.logEvent(FlashEvents.FLASH_INPUT_USERNAME,
          ImmutableMap.of("username", username));
      authSession.execute("username",
          authRepository.checkUsernameAvailability(username), new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
          UsernameAvailabilityResponse data = (UsernameAvailabilityResponse) result;
          // A null response is handled like an unavailable name and reported with username_taken.
          if (data != null && data.isUsernameAvailable()) {
            KeyboardUtil.hideKeyboard(usernameInput);
            // The chosen username is passed to the flow before moving to the next step.
            registrationFlow.setUsername(username);
            registrationFlow.goToStep(getActivity(), getFragmentManager(), RegistrationStep.USERNAME);
          } else {
            showUsernameError(username, new IllegalArgumentException(getString(StringResourceIds.username_taken, username)));
          }
        }

        @Override
        protected void onError(Throwable e) {
          // Request failures take the same logging and dialog path as a taken name.
          showUsernameError(username, e);
        }
      });
    }
  }

  final void showUsernameError(String username, Throwable e) {
    // Logs the rejected name and e.toString() before showing the error with this package's
    // ErrorDialogs, which picks a toast or a dialog by error type.
    loginEventLogger.logEvent(FlashEvents.FLASH_INPUT_USERNAME_FAILED,
        ImmutableMap.of("username", username,
            "exception", e.toString()));
    ErrorDialogs.show(getContext(), e);
  }
}
