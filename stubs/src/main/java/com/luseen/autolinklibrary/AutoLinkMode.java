// Stands in for com.luseen.autolinklibrary.AutoLinkMode (the AutoLinkTextView library, which no
// served repository holds).
package com.luseen.autolinklibrary;

/**
 * The kinds of link AutoLinkTextView finds. They are declared in the order their matches are
 * taken: a later kind's match that overlaps an earlier one is dropped, so the domain of an e-mail
 * address is no URL of its own and the digits of a URL no phone number.
 */
public enum AutoLinkMode {
    MODE_EMAIL,
    MODE_URL,
    MODE_MENTION,
    MODE_HASHTAG,
    MODE_PHONE,
    /** Has no pattern here: nothing sets one, so it finds nothing. */
    MODE_CUSTOM
}
