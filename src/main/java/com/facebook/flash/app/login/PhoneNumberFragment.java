/*
 * Collects the phone number for registration by combining a country choice with the typed national
 * number. On view creation it injects dependencies, picks an initial country from the context and
 * wires a button-enabling watcher and a region-specific formatter; on older Android versions it
 * also prefills the device's own number. Submitting prefixes the calling code, logs the attempt
 * and sends an SMS request through the session; a non-null response stores the number in
 * RegistrationFlow and advances past PHONE. Picking a country in the child dialog swaps the
 * formatter, and destroying the view cancels requests and detaches listeners.
 */
package com.facebook.flash.app.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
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
import com.facebook.aj.CountryCallingCodeLookup;
import com.facebook.aj.PhoneNumber;
import com.facebook.aj.PhoneNumberParseException;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.network.SmsResponse;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

public class PhoneNumberFragment extends BaseFragment implements LocaleSelectedListener {

  private EditText phoneNumberInput;
  private TextView countryCodeView;
  Button footerButton;
  private TextWatcher textWatcher;
  private PhoneNumberFormattingTextWatcher phoneFormatter;

  private AuthRepository registrationApi;
  RegistrationFlow registrationFlow;
  private AuthSession requestSender;

  private LoginEventLogger analytics;

  /**
   * The chosen country. Its region code drives formatting and parsing, and its calling code is
   * prefixed on submit; onLocaleSelected replaces it.
   */
  private CountryCode phoneInfo;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_phone_number, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Fills registrationFlow, registrationApi, requestSender and analytics, which submission,
    // error logging and onDestroyView all use.
    Injector.inject(PhoneNumberFragment.class, this);

    TextView title = (TextView) view.findViewById(ViewIds.registration_title);
    TextView subtitle = (TextView) view.findViewById(ViewIds.registration_subtitle);
    countryCodeView = (TextView) view.findViewById(ViewIds.country_code_input);
    phoneNumberInput = (EditText) view.findViewById(ViewIds.phone_number_input);
    footerButton = (Button) view.findViewById(ViewIds.registration_footer_button);
    phoneInfo = CountryCode.fromContext(getContext());

    title.setText(StringResourceIds.phone_title);
    subtitle.setVisibility(View.GONE);
    phoneNumberInput.setOnEditorActionListener(createEditorActionListener());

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
        // Enables the footer button only while the field is non-empty, so an empty number cannot
        // be submitted from the button.
        PhoneNumberFragment.this.footerButton.setEnabled(!Strings.isNullOrEmpty(s.toString()));
      }
    };

    phoneFormatter = createPhoneFormatter(phoneInfo.getRegionCode());

    countryCodeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CountryCodeDialogFragment countryCodeDialogFragment = new CountryCodeDialogFragment();
        // Shown in this fragment's child manager, the dialog reports the chosen country back to
        // its parent through onLocaleSelected.
        countryCodeDialogFragment.show(getChildFragmentManager(), null);
      }
    });

    // Both watchers are attached before the prefill below, so a prefilled number is formatted and
    // also enables the footer button.
    phoneNumberInput.addTextChangedListener(textWatcher);
    phoneNumberInput.addTextChangedListener(phoneFormatter);

    footerButton.setOnClickListener(createClickListener());

    // The device's own number is only prefilled below Android M.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      prefillPhoneNumber();
    }
    countryCodeView.setText(phoneInfo.getDisplayText());
    phoneNumberInput.requestFocus();
    KeyboardUtil.showKeyboard(phoneNumberInput);
  }

  @Override
  public void onDestroyView() {
    // Cancels the SMS request first, since its callbacks read views that are nulled below.
    requestSender.cancelAll();
    phoneNumberInput.removeTextChangedListener(textWatcher);
    phoneNumberInput.removeTextChangedListener(phoneFormatter);
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    textWatcher = null;
    phoneNumberInput.setOnEditorActionListener(null);
    phoneNumberInput = null;
    footerButton.setOnClickListener(null);
    footerButton = null;
    super.onDestroyView();
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Next action submits and is consumed; any other action returns false for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          submitPhoneNumber();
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
        submitPhoneNumber();
      }
    };
  }

  final void submitPhoneNumber() {
    // The calling code string is joined directly to the normalized input with no separator, e.g.
    // "44" and "2071234567" give "442071234567". This combined string is both logged and sent.
    final String phoneNumber =
        phoneInfo.getCallingCode() + PhoneNumberFormatter.normalize(phoneNumberInput.getText().toString());

    analytics.logEvent(FlashEvents.FLASH_INPUT_PHONE, ImmutableMap.of(
        "country_code", phoneInfo.getCallingCode(),
        "number", phoneNumber));

    // The request goes through the session under the tag send_sms, and the callback decides
    // whether to advance.
    requestSender.send(
        "send_sms",
        registrationApi.sendSms(phoneNumber),
        new ResponseCallback() {
          @Override
          public final void onSuccess(Object response) {
            handleResponse((SmsResponse) response);
          }

          @Override
          protected final void onFailure(Throwable throwable) {
            showError(throwable);
          }

          private void handleResponse(SmsResponse smsResponse) {
            // A null response is treated as a failure and shown with the phone_number_error
            // message instead of advancing.
            if (smsResponse == null) {
              showError(new IllegalArgumentException(getResources().getString(
                  StringResourceIds.phone_number_error)));
              return;
            }
            // The combined number, not the raw input, is stored for later steps. goToStep from
            // PHONE then shows CONFIRM_PHONE, the verification screen, once start has enabled
            // every step.
            registrationFlow.setPhoneNumber(phoneNumber);
            registrationFlow.goToStep(getActivity(), getFragmentManager(), RegistrationStep.PHONE);
          }
        });
  }

  private void showError(Throwable throwable) {
    // Logs the raw input text rather than the combined number, together with the calling code and
    // the exception text.
    analytics.logEvent(FlashEvents.FLASH_INPUT_PHONE_FAILED, ImmutableMap.of(
        "exception", throwable.toString(),
        "country_code", phoneInfo.getCallingCode(),
        "number", phoneNumberInput.getText().toString()));
    ErrorDialogs.show(getContext(), throwable);
  }

  @Override
  public final void onLocaleSelected(CountryCode selectedLocale) {
    phoneInfo = selectedLocale;
    countryCodeView.setText(phoneInfo.getDisplayText());

    // The old formatter is removed before a new one for the chosen region is added, so only one
    // formatter rewrites the text at a time.
    phoneNumberInput.removeTextChangedListener(phoneFormatter);
    phoneFormatter = createPhoneFormatter(phoneInfo.getRegionCode());
    phoneNumberInput.addTextChangedListener(phoneFormatter);
  }

  /**
   * Receives the dependencies from PhoneNumberFragmentMembersInjector in this parameter order.
   */
  static void injectMembers(PhoneNumberFragment fragment, RegistrationFlow registrationFlow,
      AuthRepository registrationApi, AuthSession requestSender,
      LoginEventLogger analytics) {
    fragment.registrationFlow = registrationFlow;
    fragment.registrationApi = registrationApi;
    fragment.requestSender = requestSender;
    fragment.analytics = analytics;
  }

  private void prefillPhoneNumber() {
    TelephonyManager telephonyManager =
        (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    String phoneNumberFromDevice = telephonyManager.getLine1Number();
    // When the device reports no number, the field is left as it is.
    if (Strings.isNullOrEmpty(phoneNumberFromDevice)) {
      return;
    }

    CountryCallingCodeLookup phoneNumberUtil = CountryCallingCodeLookup.getInstance(getContext());

    try {
      // Only the national part goes into the field, because the calling code is shown separately
      // and is prefixed again on submit; a parse failure leaves the field empty.
      PhoneNumber parsedPhoneNumber =
          phoneNumberUtil.parse(phoneNumberFromDevice, phoneInfo.getRegionCode());
      phoneNumberInput.setText(
          PhoneNumberFormatter.format("%d", parsedPhoneNumber.getNationalNumber())
      );
    } catch (PhoneNumberParseException e) {
      // leave empty
      PhoneNumberFragment.class.getSimpleName();
    }
  }

  private static PhoneNumberFormattingTextWatcher createPhoneFormatter(String region) {
    // The constructor taking a country code exists only from Lollipop on. Older versions fall back
    // to the no-argument watcher, which formats for the device's locale.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new PhoneNumberFormattingTextWatcher(region);
    } else {
      return new PhoneNumberFormattingTextWatcher();
    }
  }
}
