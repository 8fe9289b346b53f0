/*
 * Lists country codes by display name and filters them as the user types. The constructor copies
 * the incoming list into filteredLocales as the full master set. localeList stays the list the
 * ArrayAdapter displays, so filter rebuilds it in place from the master and then calls
 * notifyDataSetChanged to redraw the rows. getView reuses or inflates a row and shows the item's
 * display name.
 */
package com.facebook.flash.app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for displaying available locales to choose from
 */
@SuppressLint("BadMethodUse-java.util.Locale.getDefault")
public final class LocaleAdapter extends ArrayAdapter<CountryCode> {

    /**
     * Holds the unfiltered set taken at construction time; filter reads from it and never changes
     * it.
     */
    private final ArrayList<CountryCode> filteredLocales;
    private final Context context;
    /**
     * Shares its reference with the list handed to the ArrayAdapter parent, so clearing or
     * refilling it changes what the adapter shows and also changes the caller's list.
     */
    private final List<CountryCode> localeList;

    public LocaleAdapter(final Context context, final List<CountryCode> localeList) {
        super(context, LayoutIds.locale_row, localeList);
        this.context = context;
        this.localeList = localeList;

        filteredLocales = new ArrayList<CountryCode>();
        filteredLocales.addAll(localeList);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are inflated only when Android has no recycled view to offer, and padding is reset
        // to zero on each new row.
        if (convertView == null) {
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            convertView = layoutinflater.inflate(LayoutIds.locale_row, null);
            convertView.setPadding(0, 0, 0, 0);
        }
        TextView localeName = (TextView) convertView.findViewById(ViewIds.row_simple_text_textview);
        CountryCode locale = getItem(position);
        localeName.setText(locale.getDisplayName());

        return convertView;
    }

    /**
     * Filter the local list based on the string typed in the Input text
     */
    public void filter(final String charText) {
        // charText must not be null. The query is lowercased in the default locale before
        // matching.
        String query = charText.toLowerCase(Locale.getDefault());
        localeList.clear();
        // An empty query restores every entry. Otherwise an entry is kept when its display name,
        // region code or dialing code matches.
        if (TextUtils.isEmpty(query)) {
            localeList.addAll(filteredLocales);
        } else {
            for (CountryCode localeObj : filteredLocales) {
                if (PhoneNumberFormatter.matches(localeObj.getDisplayName(), query) ||
                        PhoneNumberFormatter.matches(localeObj.getRegionCode(), query) || PhoneNumberFormatter.matches(localeObj.getDialingCode(), query)) {
                    localeList.add(localeObj);
                }
            }
        }
        notifyDataSetChanged();
    }
}
