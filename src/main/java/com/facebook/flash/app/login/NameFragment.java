/*
 * Name step of registration: the next button is enabled only while the field is non-empty, and the
 * button or the keyboard's next action submits. submit logs the name and asks AuthRepository for a
 * recommended username. The result is handled on the main-thread executor, which passes any
 * returned username to the registration flow. A failed request does not block the step. Either way
 * navigateToNext hides the keyboard, advances from the NAME step and stores the submitted name,
 * unless the view has already been destroyed.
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
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.network.RecommendUsernameResponse;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutorService;

/**
 * Registration screen for entering a user's name.
 */
public class NameFragment extends BaseFragment {
  private AuthRepository repository;
  private LoginEventLogger analytics;
  RegistrationFlow navigator;
  private EditText nameInput;
  Button nextButton;
  private TextWatcher textWatcher;
  /**
   * Executor for the recommendation callback, so that callback runs on the main thread where the
   * views live.
   */
  @MainThread private ExecutorService executor;

  @Override
  public View onCreateView(final LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle state) {
    return inflater.inflate(LayoutIds.fragment_name, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    Injector.inject(NameFragment.class, this);
    final TextView title = (TextView) view.findViewById(ViewIds.registration_title);
    final TextView subtitle = (TextView) view.findViewById(ViewIds.registration_subtitle);
    nameInput = (EditText) view.findViewById(ViewIds.name_input);
    nextButton = (Button) view.findViewById(ViewIds.registration_footer_button);
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any non-empty text, even spaces alone, enables the button.
        nextButton.setEnabled(!Strings.isNullOrEmpty(s.toString()));
      }
    };

    title.setText(StringResourceIds.name_registration_title);
    subtitle.setText(StringResourceIds.name_subtitle);
    nameInput.setOnEditorActionListener(createEditorActionListener());
    nameInput.addTextChangedListener(textWatcher);
    nextButton.setOnClickListener(createClickListener());
    nameInput.requestFocus();
    KeyboardUtil.showKeyboard(nameInput);
  }

  @Override
  public void onDestroyView() {
    nameInput.removeTextChangedListener(textWatcher);
    textWatcher = null;
    nameInput.setOnEditorActionListener(null);
    nameInput = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    super.onDestroyView();
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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

  final void submit() {
    // Captured once, so later edits don't change what the callback stores.
    final String name = nameInput.getText().toString();

    analytics.logEvent(FlashEvents.FLASH_INPUT_NAME, ImmutableMap.of("name", name));

    // The callback runs on the injected main-thread executor, the same thread on which
    // onDestroyView clears nameInput, so the null check in navigateToNext sees a current value.
    Futures.addCallback(
        repository.recommendUsername(name),
        new FutureCallback<RecommendUsernameResponse>() {
          @Override
          public final void onSuccess(RecommendUsernameResponse recommendUsernameResponse) {
            // A null response or a null username only skips the recommendation; navigation still
            // follows.
            if (recommendUsernameResponse != null
                && recommendUsernameResponse.getUsername() != null) {
              navigator.setInviteCode(recommendUsernameResponse.getUsername());
            }
            navigateToNext();
          }

          @Override
          public final void onFailure(Throwable throwable) {
            // Continue without a recommended username.
            NameFragment.class.getSimpleName();
            navigateToNext();
          }

          final void navigateToNext() {
            if (nameInput == null) {
              // The view is gone; there is no screen left to navigate from.
              return;
            }
            KeyboardUtil.hideKeyboard(nameInput);
            navigator.goToStep(getActivity(), getFragmentManager(), RegistrationStep.NAME);
            // The name is the value captured at submit.
            navigator.setName(name);
          }
        },
        executor);
  }

  /**
   * NameFragmentMembersInjector passes the repository, the flow, the executor and the logger in
   * exactly this order.
   */
  static void injectFields(
      NameFragment fragment,
      AuthRepository repository,
      RegistrationFlow navigator,
      ExecutorService executor,
      LoginEventLogger loginEventLogger) {
    fragment.repository = repository;
    fragment.navigator = navigator;
    fragment.executor = executor;
    fragment.analytics = loginEventLogger;
  }
}
