/*
 * Collects the password during registration: the layout is inflated first, and dependencies are
 * injected and listeners attached once the view exists. Typing toggles the footer button. Either
 * the button or the keyboard's Next action stores the password in the shared RegistrationFlow and
 * asks it for the step after PASSWORD, which sends the registration request. Tearing the view down
 * cancels pending session requests and detaches the three listeners it attached.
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
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.google.common.base.Strings;

import java.util.concurrent.ExecutorService;

public class PasswordFragment extends BaseFragment {

  private EditText passwordInput;
  private TextWatcher textWatcher;

  Button footerButton;

  private RegistrationFlow registrationFlow;

  private LoginNavigator registrationListener;

  private NetworkExecutor networkExecutor;

  @MainThread
  private ExecutorService executor;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_password, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Injection must come first, because registrationFlow stays null until injectMembers runs and
    // both submitPassword and onDestroyView rely on it.
    Injector.inject(PasswordFragment.class, this);

    TextView title = (TextView) view
        .findViewById(ViewIds.registration_title);
    TextView subtitle = (TextView) view
        .findViewById(ViewIds.registration_subtitle);
    passwordInput = (EditText) view.findViewById(ViewIds.password_input);
    footerButton = (Button) view.findViewById(ViewIds.registration_footer_button);

    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Enables the footer button only while the field holds at least one character; clearing
        // the field disables it again.
        PasswordFragment.this.footerButton.setEnabled(!Strings.isNullOrEmpty(s.toString()));
      }
    };

    title.setText(StringResourceIds.password_registration_title);
    subtitle.setText(StringResourceIds.password_subtitle);

    passwordInput.setOnEditorActionListener(createEditorActionListener());
    passwordInput.addTextChangedListener(textWatcher);

    footerButton.setOnClickListener(createClickListener());
    // Focus is requested before showing the keyboard so that the keyboard opens for the password
    // field.
    passwordInput.requestFocus();
    KeyboardUtil.showKeyboard(passwordInput);
  }

  @Override
  public void onDestroyView() {
    // Cancels requests still pending on the registration flow's session, such as an in-flight
    // register call, before the views are released.
    registrationFlow.releaseRequests();
    passwordInput.removeTextChangedListener(textWatcher);
    textWatcher = null;
    passwordInput.setOnEditorActionListener(null);
    passwordInput = null;
    footerButton.setOnClickListener(null);
    footerButton = null;
    super.onDestroyView();
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Next IME action submits. Returning true consumes it, while any other action
        // returns false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          submitPassword();
          return true;
        }
        return false;
      }
    };
  }

  private View.OnClickListener createClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitPassword();
      }
    };
  }

  final void submitPassword() {
    KeyboardUtil.hideKeyboard(passwordInput);
    registrationFlow.setPassword(passwordInput.getText().toString());
    // PASSWORD is the current step, so goToStep shows the next enabled one. After start every step
    // is enabled, so this gives REGISTER, which sends the account request instead of showing a
    // screen.
    registrationFlow.goToStep(getActivity(), getFragmentManager(), RegistrationStep.PASSWORD);
  }

  /**
   * Stores the dependencies passed in by PasswordFragmentMembersInjector, in this parameter order.
   */
  static void injectMembers(PasswordFragment passwordFragment,
      RegistrationFlow registrationFlow, LoginNavigator registrationListener,
      NetworkExecutor networkExecutor, ExecutorService executor) {
    passwordFragment.registrationFlow = registrationFlow;
    passwordFragment.registrationListener = registrationListener;
    passwordFragment.networkExecutor = networkExecutor;
    passwordFragment.executor = executor;
  }
}
