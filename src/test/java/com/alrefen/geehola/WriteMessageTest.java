/*
 * Robolectric tests of the write-message screen: its remaining-character counter, when saving
 * stores a row, the back button, and the text brought in by a "Msg" intent extra. Saved rows are
 * counted by building and leaving a new message list on each call, so each count reads the stored
 * messages as they are at that moment.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: writing a message, and the text that a heard message brings to the same screen. */
@RunWith(RobolectricTestRunner.class)
public class WriteMessageTest {

    @Before
    public void setUp() {
        Microphone.install();
    }

    private static int savedRows() {
        ActivityController<ListMessageActivity> list = Robolectric.buildActivity(ListMessageActivity.class).setup();
        int rows = ((ListView) list.get().findViewById(R.id.mainlist)).getAdapter().getCount();
        Screens.leave(list);
        return rows;
    }

    @Test
    public void counterFollowsTheTextAndSaveStoresOneRowUnlessBothFieldsAreEmpty() {
        CreateMessageActivity write = Robolectric.buildActivity(CreateMessageActivity.class).setup().get();
        // Saving with both title and memo empty must show no dialog and store nothing.
        write.findViewById(R.id.btnmsgsave).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, savedRows());

        ((EditText) write.findViewById(R.id.editCreateMsg)).setText("twelve chars");
        // "twelve chars" is 12 characters and the counter shows 38, so it counts down from 50.
        assertEquals("38", ((TextView) write.findViewById(R.id.txtcount)).getText().toString());
        write.findViewById(R.id.btnmsgsave).performClick();
        assertEquals("Message saved.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals(1, savedRows());

        // A memo with an empty title still adds a row.
        Screens.save("", "only a memo");
        assertEquals(2, savedRows());
    }

    @Test
    public void backReturnsToTheList() {
        CreateMessageActivity write = Robolectric.buildActivity(CreateMessageActivity.class).setup().get();
        // Back must start the message list and finish this screen.
        write.findViewById(R.id.btncrtmsgback).performClick();
        Intent back = shadowOf(write).getNextStartedActivity();
        assertEquals(ListMessageActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(write.isFinishing());
    }

    @Test
    public void aHeardMessageIsCutToFiftyCharacters() {
        // The heard text is 55 characters long; only the first 50 are kept, which leaves the
        // counter at 0.
        String heard = "0123456789012345678901234567890123456789012345678901234";
        Intent intent = new Intent().putExtra("Msg", heard);
        CreateMessageActivity write = Robolectric.buildActivity(CreateMessageActivity.class, intent).setup().get();
        assertEquals(heard.substring(0, 50), ((EditText) write.findViewById(R.id.editCreateMsg)).getText().toString());
        assertEquals("0", ((TextView) write.findViewById(R.id.txtcount)).getText().toString());
    }
}
