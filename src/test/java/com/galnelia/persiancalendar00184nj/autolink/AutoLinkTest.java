/*
 * Checks that the links auto-linking finds in a blog description open the right apps. The test
 * starts MainActivity, opens SingleBlog with an HTML description holding an email address and a
 * handle, clicks each link span, and reads the next activity started. getNextStartedActivity
 * removes each intent from Robolectric's queue, so each click is followed at once by its own read.
 */
package com.galnelia.persiancalendar00184nj.autolink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SingleBlog;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.luseen.autolinklibrary.AutoLinkTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoLinkTest {

    /** Clicks the link that covers the given text. */
    private static void click(AutoLinkTextView view, String linked) {
        // The text must contain linked. The assertion checks that the first span found covers
        // exactly that text before clicking, so a span over a wider or neighbouring range fails
        // the test.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(linked);
        ClickableSpan[] spans = text.getSpans(at, at + linked.length(), ClickableSpan.class);
        assertEquals(linked, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(view);
    }

    @Test
    public void blogLinksReachTheScreensHandler() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleBlog blog = new SingleBlog();
        Bundle arguments = new Bundle();
        arguments.putString("Description", "<p>نشانی: info@example.com تلگرام:@calendar_news</p>");
        blog.setArguments(arguments);
        activity.OpenFragment(blog);
        // The fragment transaction runs on the main looper, so idling it commits OpenFragment
        // before findViewById looks for textView95.
        shadowOf(Looper.getMainLooper()).idle();
        AutoLinkTextView description = activity.findViewById(R.id.textView95);

        click(description, "info@example.com");
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"info@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The leading @ belongs to the link text here but is dropped from the domain parameter
        // checked below.
        click(description, "@calendar_news");
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals("tg://resolve?domain=calendar_news", telegram.getDataString());
        assertEquals("org.telegram.messenger", telegram.getPackage());
    }
}
