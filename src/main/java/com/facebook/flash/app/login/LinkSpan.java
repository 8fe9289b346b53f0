/*
 * Builds clickable links inside styled text. linkify copies the given text, finds each
 * case-insensitive occurrence of a key pattern, and attaches a LinkSpan holding a Uri and a color
 * to it. When the text is drawn, the span paints in that color with fake bold. When it is tapped,
 * it opens the Uri with an ACTION_VIEW intent launched through ServiceStarter.launchExternal.
 */
package com.facebook.flash.app.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.facebook.content.intent.ServiceStarter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("BadMethodUse-android.content.Intent._Constructor")
public final class LinkSpan extends ClickableSpan {

    private final Uri uri;
    private final int color;

    private LinkSpan(final Uri uri, final int color) {
        this.uri = uri;
        this.color = color;
    }

    @Override
    public void updateDrawState(final TextPaint p) {
        super.updateDrawState(p);
        p.setColor(color);
        p.setFakeBoldText(true);
    }

    @Override
    public void onClick(final View v) {
        ServiceStarter.launchExternal(new Intent(Intent.ACTION_VIEW, uri), v.getContext());
    }

    public static SpannableStringBuilder linkify(final String key, final SpannableStringBuilder spannableStringBuilder, final Uri uri, final int color) {
        LinkSpan link = new LinkSpan(uri, color);
        // Working on a copy means the caller's builder gets no spans added.
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableStringBuilder);
        String textString = builder.toString();
        // The key is placed into the pattern unquoted, so it is read as a regular expression.
        // Group 1 spans the whole match, and CASE_INSENSITIVE lets a key of "terms" match "Terms".
        Pattern pattern = Pattern.compile("(" + key + ")", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(textString);
        while (matcher.find()) {
            builder.setSpan(link, matcher.start(1), matcher.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
