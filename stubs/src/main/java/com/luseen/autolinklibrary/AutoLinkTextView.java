// Stands in for com.luseen.autolinklibrary.AutoLinkTextView (the AutoLinkTextView library, which
// no served repository holds).
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.BitSet;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that makes the hashtags, phone numbers, URLs, mentions and e-mail addresses of its
 * text clickable, for the kinds added with addAutoLinkMode, and hands a clicked one to its
 * AutoLinkOnClickListener.
 */
public class AutoLinkTextView extends TextView {

    private static final Pattern HASHTAG = Pattern.compile("#[\\p{L}\\p{N}_]+");
    /** An '@' that no letter, digit, '_' or '@' comes right before, then the name. */
    private static final Pattern MENTION = Pattern.compile("(?<![\\p{L}\\p{N}_@])@[\\p{L}\\p{N}_]+");

    private final Set<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes)
            modes.add(mode);
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        listener = autoLinkOnClickListener;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        BitSet taken = new BitSet(text.length());
        for (AutoLinkMode mode : AutoLinkMode.values()) {
            Pattern pattern = patternOf(mode);
            if (!modes.contains(mode) || pattern == null)
                continue;
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (start == end || !taken.get(start, end).isEmpty())
                    continue;
                taken.set(start, end);
                String matched = matcher.group();
                if (mode == AutoLinkMode.MODE_MENTION)
                    matched = (start > 0 ? text.charAt(start - 1) : ' ') + matched;
                spannable.setSpan(new LinkSpan(mode, matched), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static Pattern patternOf(AutoLinkMode mode) {
        switch (mode) {
            case MODE_EMAIL:
                return Patterns.EMAIL_ADDRESS;
            case MODE_URL:
                return Patterns.WEB_URL;
            case MODE_MENTION:
                return MENTION;
            case MODE_HASHTAG:
                return HASHTAG;
            case MODE_PHONE:
                return Patterns.PHONE;
            default:
                return null;
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matched;

        LinkSpan(AutoLinkMode mode, String matched) {
            this.mode = mode;
            this.matched = matched;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.onAutoLinkTextClick(mode, matched);
        }
    }
}
