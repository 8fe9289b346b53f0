/*
 * Shows a cancelable, searchable dialog of countries and their calling codes, and hands the chosen
 * one to the parent fragment. onCreate builds the sorted country list once. onCreateDialog
 * inflates the list and the search field, binds the list to a LocaleAdapter that is filtered on
 * each edit, and sends an item click to the parent's LocaleSelectedListener. onDestroyView
 * detaches the search watcher.
 */
package com.facebook.flash.app.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.PhoneLocaleProvider;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.aj.CountryCallingCodeLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint check for the Locale.getDefault call in onCreate, whose language selects the
 * country locales.
 */
@SuppressLint("BadMethodUse-java.util.Locale.getDefault")
public final class CountryCodeDialogFragment extends DialogFragment {

  /**
   * Filled in onCreate and handed to the adapter in onCreateDialog, so onCreate must run first.
   */
  private List<CountryCode> countries;
  private TextWatcher searchWatcher;
  private EditText searchField;
  LocaleAdapter countryAdapter;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TelephonyManager telephonyManager =
        (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    PhoneLocaleProvider phoneLocaleProvider = new PhoneLocaleProvider(telephonyManager);
    CountryCallingCodeLookup countryCallingCodeLookup =
        CountryCallingCodeLookup.getInstance(getContext());
    countries = new ArrayList<>();

    // getDisplayCountry uses the default display locale, so the country names are shown in the
    // device's language.
    for (Locale locale : phoneLocaleProvider.getCountryLocales(
        Locale.getDefault().getLanguage())) {
      int callingCode = countryCallingCodeLookup.getCallingCode(locale.getCountry());
      // Countries whose lookup returns 0 are left out of the list.
      if (callingCode != 0) {
        countries.add(new CountryCode(String.valueOf(callingCode),
            locale.getDisplayCountry(), locale.getCountry()));
      }
    }
    // Ordered by CountryCode's natural ordering.
    Collections.sort(countries);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Pans the window and opens the keyboard so the search field can be typed into right away;
    // this is done here, after the dialog exists.
    getDialog().getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(StringResourceIds.select_your_country);
    View view = LayoutInflater.from(getContext()).inflate(LayoutIds.country_code_dialog, null);

    ListView listView = (ListView) view.findViewById(ViewIds.country_code_list);
    searchField = (EditText) view.findViewById(ViewIds.search);

    countryAdapter = new LocaleAdapter(getContext(), countries);
    listView.setAdapter(countryAdapter);

    searchWatcher = new TextWatcher() {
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
        // The query is normalized by PhoneNumberFormatter before filtering, so matching works on
        // the normalized text.
        countryAdapter.filter(PhoneNumberFormatter.normalize(s.toString()));
      }
    };
    searchField.addTextChangedListener(searchWatcher);

    builder.setView(view);
    builder.setCancelable(true);
    final AlertDialog dialog = builder.create();
    // Back and outside touches both dismiss the dialog without calling the listener.
    dialog.setCanceledOnTouchOutside(true);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
        CountryCode countryCode = (CountryCode) parent.getItemAtPosition(position);
        // The parent fragment must implement LocaleSelectedListener. If there is none, listener is
        // null and the call throws; if it is the wrong type, the cast throws.
        LocaleSelectedListener listener = (LocaleSelectedListener) getParentFragment();
        listener.onLocaleSelected(countryCode);
        // Dismissed only after the listener has returned.
        dialog.dismiss();
      }
    });
    return dialog;
  }

  @Override
  public final void onDestroyView() {
    // Detaches the watcher so the field no longer drives the adapter; the next onCreateDialog adds
    // a new one.
    searchField.removeTextChangedListener(searchWatcher);
    searchField = null;
    super.onDestroyView();
  }
}
