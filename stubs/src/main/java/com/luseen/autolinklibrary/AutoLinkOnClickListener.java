// Stands in for com.luseen.autolinklibrary.AutoLinkOnClickListener (the AutoLinkTextView library,
// which no served repository holds).
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {

    /**
     * Called with the clicked link's kind and text. A mention comes with the one character before
     * its '@' (a space when it starts the text).
     */
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
