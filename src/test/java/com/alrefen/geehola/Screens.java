/*
 * Test helpers that act like a user on the app's screens under Robolectric. They write and save a
 * message, tap a list row, follow the activity a screen starts, and pause a tab once its
 * background recorder is running. Real-time waits serve the background threads, while idleUntil
 * moves the main looper's clock on for posted work.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.telrovik.sound.RecordAudio;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives the app's screens the way a user does. */
final class Screens {

    /** Writes a message on the write screen, presses Save and the dialog's OK. */
    static void save(String message, String memo) {
        // Each save builds its own write screen and destroys it at the end, so saves do not share
        // a screen.
        ActivityController<CreateMessageActivity> write = Robolectric.buildActivity(CreateMessageActivity.class).setup();
        ((EditText) write.get().findViewById(R.id.editCreateMsg)).setText(message);
        ((EditText) write.get().findViewById(R.id.editCreateMemo)).setText(memo);
        write.get().findViewById(R.id.btnmsgsave).performClick();
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save completes only once the dialog's OK is pressed and the posted work runs; the
        // screen then returns to the Messages tab.
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent back = shadowOf(write.get()).getNextStartedActivity();
        assertEquals(ListMessageActivity.class.getName(), back.getComponent().getClassName());
        SystemClock.sleep(2); // each message is keyed by its millisecond
        write.pause().stop().destroy();
    }

    /** Taps row position of a tab's list and opens the screen that the tap starts. */
    static <T extends Activity> ActivityController<T> tapRow(Activity tab, int position, Class<T> screen) {
        ListView rows = tab.findViewById(R.id.mainlist);
        // Goes through the list's item-click listener, as a tap would.
        shadowOf(rows).performItemClick(position);
        return follow(tab, screen);
    }

    /**
     * Pauses a tab once its recorder runs, which stops it; a recorder stopped before it starts
     * would loop on and hold up the next one.
     */
    static void leave(ActivityController<? extends Activity> tab) {
        RecordAudio recorder = ((Geehola) tab.get().getApplication()).myRecorder;
        // Waits at most 500 × 10 ms, five seconds of real time, then pauses even if the recorder
        // has not started.
        for (int i = 0; i < 500 && !recorder.started; i++) {
            sleep(10);
        }
        tab.pause();
    }

    /** Waits in real time, for the background threads. */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the clock reads uptime. */
    static void idleUntil(long uptime) {
        // The amount is the gap from now to uptime, so callers pass an absolute clock reading.
        ShadowLooper.idleMainLooper(uptime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    /** Builds the next activity that from started, after checking its class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }
}
