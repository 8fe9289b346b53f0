/*
 * Screen where the user enters the SMS code that confirms their phone number. onViewCreated
 * injects the fields, reads the number from the shared RegistrationFlow, wires the buttons, and
 * registers an SmsReceiver that fills in and submits a code on its own. submitCode logs the
 * attempt and sends it through AuthSession. On success, the flow stores the returned number and
 * moves to the CONFIRM_PHONE step; on failure, it logs and shows an error dialog. onDestroyView
 * cancels requests and detaches listeners.
 */
package com.facebook.flash.app.login;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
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
import com.facebook.flash.app.network.VerificationResponse;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.BaseFragment;
import com.facebook.flash.common.KeyboardUtil;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.inject.Injector;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that handles phone number verification.
 */
public class VerificationFragment extends BaseFragment {

    /**
     * Fields without private are set by injectFields or read within the package.
     */
    EditText verificationInput;
    Button nextButton;
    AuthRepository verificationController;
    RegistrationFlow phoneStore;
    private LoginEventLogger loginEventLogger;
    private AuthSession requestHelper;
    private TextView wrongNumberTextView;
    private TextView resendCodeView;
    /**
     * Kept in a field so onDestroyView can remove the same watcher instance it added.
     */
    private TextWatcher smsWatcher;
    private SmsReceiver smsReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_verification, container, false);
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        // Injection must run first, because phoneStore, requestHelper and the other injected
        // fields are used later in this method.
        Injector.inject(VerificationFragment.class, this);
        TextView titleView =
                (TextView) rootView.findViewById(ViewIds.registration_title);
        TextView subtitleView = (TextView) rootView.findViewById(ViewIds.registration_subtitle);
        verificationInput = (EditText) rootView.findViewById(ViewIds.verification_input);

        nextButton = (Button) rootView.findViewById(ViewIds.registration_footer_button);
        wrongNumberTextView = (TextView) rootView.findViewById(ViewIds.wrong_number_text);
        resendCodeView = (TextView) rootView.findViewById(ViewIds.resend_code_button);

        // Enables the next button only while the input holds at least one character. A code set
        // from an SMS enables it too.
        smsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                nextButton.setEnabled(!Strings.isNullOrEmpty(s.toString()));
            }
        };

        final CharSequence phoneNumber = phoneStore.getPhoneNumber();
        // With no number to verify, the screen pops itself off the back stack and returns early,
        // so no listeners are wired and no receiver is registered.
        if (phoneNumber == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        titleView.setText(StringResourceIds.verify_title);
        // Formats the raw number for display inside the verify_subtitle string.
        String number = PhoneNumberUtils.formatNumber(phoneNumber.toString());
        subtitleView.setText(getResources().getString(StringResourceIds.verify_subtitle, number));
        verificationInput.setOnEditorActionListener(createEditorActionListener());
        verificationInput.addTextChangedListener(smsWatcher);
        nextButton.setOnClickListener(createNextClickListener());
        wrongNumberTextView.setOnClickListener(createWrongNumberListener());
        resendCodeView.setOnClickListener(createResendClickListener());
        verificationInput.requestFocus();
        KeyboardUtil.showKeyboard(verificationInput);
        smsReceiver = new SmsReceiver(new SmsCodeListener() {
            @Override
            public void onSmsReceived(String sms) {
                // Only messages containing "flash" in any case are used. From a body of "123456 is
                // your Flash code", the anchored pattern takes "123456". It fills the input with
                // that and submits at once. A body that does not start with a digit is ignored.
                if (sms.toLowerCase(Locale.US).contains("flash")) {
                    Pattern p = Pattern.compile("^[0-9]+");
                    Matcher m = p.matcher(sms);
                    if (m.find()) {
                        verificationInput.setText(m.group(0));
                        submitCode();
                    }
                }
            }
        });
        // Passing BROADCAST_SMS as the required permission limits delivery to senders that hold
        // it.
        getContext().registerReceiver(smsReceiver, new IntentFilter(SmsReceiver.SMS_RECEIVED),
                Manifest.permission.BROADCAST_SMS, null);
        requestReadSmsPermission();
    }

    private void requestReadSmsPermission() {
        // Runtime permissions exist only from API 23 (M) onward. Below that, the manifest grant is
        // enough and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(
                Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestRuntimePermissions(new String[]{Manifest.permission.RECEIVE_SMS});
        }
    }

    @Override
    public void onDestroyView() {
        // Requests submitted through requestHelper are cancelled before the view references are
        // cleared.
        requestHelper.cancelAll();
        verificationInput.removeTextChangedListener(smsWatcher);
        smsWatcher = null;
        verificationInput.setOnEditorActionListener(null);
        verificationInput = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        wrongNumberTextView.setOnClickListener(null);
        wrongNumberTextView = null;
        resendCodeView.setOnClickListener(null);
        resendCodeView = null;
        // The receiver is not registered when there was no phone number to verify
        if (smsReceiver != null) {
            getContext().unregisterReceiver(smsReceiver);
        }
        super.onDestroyView();
    }

    private TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                // Only the IME "next" action submits. Other actions return false so the system
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    submitCode();
                    handled = true;
                }
                return handled;
            }
        };
    }

    private View.OnClickListener createNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitCode();
            }
        };
    }

    private View.OnClickListener createWrongNumberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Going back returns the user to the screen where the number was entered.
                getActivity().onBackPressed();
            }
        };
    }

    private View.OnClickListener createResendClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the number currently held by phoneStore, which must not be null here.
                verificationController.sendSms(phoneStore.getPhoneNumber().toString());
            }
        };
    }

    final void submitCode() {
        // The number and code are captured once, so the log entry, the request and any error
        // report all use the same values.
        final String phoneNumber = phoneStore.getPhoneNumber().toString();
        final String code = verificationInput.getText().toString();
        loginEventLogger.logEvent(FlashEvents.FLASH_VERIFY_PHONE, ImmutableMap.of(
                "phone_number", phoneNumber,
                "code", code));
        // The request goes through requestHelper under the tag "verification", so onDestroyView's
        // cancelAll covers it.
        requestHelper.submit("verification", verificationController.confirmRegistrationSms(phoneNumber, code), new ResponseCallback<VerificationResponse>() {
            @Override
            public void onSuccess(VerificationResponse response) {
                // A missing response or a null getEnc_phone_number is reported as a failure, using
                // the localized verification_error message.
                if (response == null || response.getEnc_phone_number() == null) {
                    reportVerificationError(phoneNumber, code, new IllegalArgumentException(getResources().getString(StringResourceIds.verification_error)));
                } else {
                    // The returned value replaces the stored phone number in the shared
                    // RegistrationFlow before moving on, so later steps see the value from the
                    // server.
                    phoneStore.setPhoneNumber(response.getEnc_phone_number());
                    phoneStore.goToStep(getActivity(), getFragmentManager(), RegistrationStep.CONFIRM_PHONE);
                }
            }
            @Override
            protected void onFailure(Throwable t) {
                reportVerificationError(phoneNumber, code, t);
            }
        });
    }

    final void reportVerificationError(String phoneNumber, String code, Throwable t) {
        // Logs the same number and code as the attempt, plus the exception's toString, then shows
        // a dialog for it.
        loginEventLogger.logEvent(FlashEvents.FLASH_VERIFY_PHONE_FAILED, ImmutableMap.of(
                "phone_number", phoneNumber,
                "code", code,
                "exception", t.toString()));
        ErrorDialogs.show(getContext(), t);
    }

    /**
     * Called by VerificationFragmentMembersInjector when Injector.inject runs in onViewCreated; no
     * field is checked for null.
     */
    static void injectFields(final VerificationFragment fragment,
                             final RegistrationFlow phoneStore,
                             final AuthRepository verificationController,
                             final AuthSession requestHelper,
                             final LoginEventLogger loginEventLogger) {
        fragment.phoneStore = phoneStore;
        fragment.verificationController = verificationController;
        fragment.requestHelper = requestHelper;
        fragment.loginEventLogger = loginEventLogger;
    }
}
