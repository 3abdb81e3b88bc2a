/*
 * Sends two explicit broadcasts to the Tasks receiver and expects exactly two toasts, the latest
 * with the receiver's text. This shows each delivery shows its own toast.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void eachBroadcastToTheRegisteredReceiverShowsItsToast() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClassName(RuntimeEnvironment.getApplication(), Tasks.class.getName()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClassName(RuntimeEnvironment.getApplication(), Tasks.class.getName()));
        // Idling the main looper delivers both queued broadcasts before the toasts are counted.
        AppStart.idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Do somthing", ShadowToast.getTextOfLatestToast());
    }
}
