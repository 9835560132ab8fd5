/*
 * Works on two saved messages through the Messages tab and the message screen it opens. setUp
 * saves "older" then "newer", so row 0 is the newer one. Each test opens a row, acts on the screen
 * and checks what was stored by reopening the row or counting rows. The list's recorder is stopped
 * with Screens.leave before a row is tapped again and resumed after, so only one recorder runs and
 * the list reloads what the message screen stored.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: open a message, edit it, star it, delete it and copy it. */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {
    private ActivityController<ListMessageActivity> list;

    @Before
    public void setUp() {
        Microphone.install();
        Screens.save("older", "memo 1");
        Screens.save("newer", "memo 2");
        list = Robolectric.buildActivity(ListMessageActivity.class).setup();
    }

    @After
    public void tearDown() {
        Screens.leave(list);
    }

    /** Opens the list's row at position, after the list has reloaded. */
    private SendMessage open(int position) {
        // Pausing and resuming makes the list reload, so the row reflects any edit, star or
        // deletion made since.
        Screens.leave(list);
        list.resume();
        return Screens.tapRow(list.get(), position, SendMessage.class).get();
    }

    private static String text(SendMessage screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows after the same reload that open does.
     */
    private int rows() {
        Screens.leave(list);
        list.resume();
        return ((ListView) list.get().findViewById(R.id.mainlist)).getAdapter().getCount();
    }

    @Test
    public void aTappedRowOpensReadOnlyAndATapOnAFieldUnlocksEditingThatSaveStores() {
        SendMessage screen = open(1);
        EditText message = screen.findViewById(R.id.editSendMsg);
        EditText memo = screen.findViewById(R.id.editSendMemo);
        assertEquals("older", message.getText().toString());
        assertEquals("memo 1", memo.getText().toString());
        // A tapped row opens read-only: neither field takes focus and the character counter is
        // hidden.
        assertFalse(message.isFocusable() || memo.isFocusable());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.laychangecount).getVisibility());

        // Tapping either field unlocks both, shows the counter and turns the Send button into
        // Save.
        memo.performClick();
        assertTrue(message.isFocusable() && memo.isFocusable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laychangecount).getVisibility());
        assertEquals("Save", ((Button) screen.findViewById(R.id.btnmsgsend)).getText().toString());
        message.setText("edited");
        memo.setText("new memo");
        assertEquals("44", text(screen, R.id.txtcount));
        screen.findViewById(R.id.btnmsgsend).performClick();
        // Saving turns the button back to Send.
        assertEquals("Send", ((Button) screen.findViewById(R.id.btnmsgsend)).getText().toString());

        // Reopening this row and then the other one shows that the edit was stored and that only
        // this row changed.
        SendMessage reopened = open(1);
        assertEquals("edited", text(reopened, R.id.editSendMsg));
        assertEquals("new memo", text(reopened, R.id.editSendMemo));
        assertEquals("newer", text(open(0), R.id.editSendMsg));
    }

    @Test
    public void theStarFlipsTheRowsFavouriteAndItsIcon() {
        SendMessage screen = open(0);
        View star = screen.findViewById(R.id.btntitlefavourite);
        // The icon changes at once and is still on after the list reloads, so the flag was stored.
        star.performClick();
        assertEquals(R.drawable.btn_setfavorite_on, shadowOf(star.getBackground()).getCreatedFromResId());
        SendMessage reopened = open(0);
        assertEquals(R.drawable.btn_setfavorite_on,
                shadowOf(reopened.findViewById(R.id.btntitlefavourite).getBackground()).getCreatedFromResId());

        reopened.findViewById(R.id.btntitlefavourite).performClick();
        assertEquals(R.drawable.btn_setfavorite_off,
                shadowOf(reopened.findViewById(R.id.btntitlefavourite).getBackground()).getCreatedFromResId());
        // The list's recorder is stopped before the favourites tab starts its own, and the list is
        // resumed at the end so that tearDown has a running tab to pause.
        Screens.leave(list);
        // With the star turned off again, the favourites tab lists nothing.
        ActivityController<FavouriteActivity> favourites = Robolectric.buildActivity(FavouriteActivity.class).setup();
        assertEquals(0, ((ListView) favourites.get().findViewById(R.id.mainlist)).getAdapter().getCount());
        Screens.leave(favourites);
        list.resume();
    }

    @Test
    public void deleteAsksAndOnlyYesDeletesTheRow() {
        SendMessage screen = open(0);
        screen.findViewById(R.id.btnclickdelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this message?", shadowOf(ask).getMessage());
        // Answering no keeps the screen open and both rows stored.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertEquals(2, rows());

        screen.findViewById(R.id.btnclickdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Answering yes closes the screen, returns to the list and removes one row.
        assertTrue(screen.isFinishing());
        assertEquals(ListMessageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, rows());
        // the stored serial number still names the deleted row
        assertTrue(Robolectric.buildActivity(SendMessage.class).setup().get().isFinishing());
        // The row left is "older", so the deleted row is the one that was opened.
        assertEquals("older", text(open(0), R.id.editSendMsg));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        SendMessage screen = open(1);
        // Row 1 is "older"; copying puts its text on the clipboard and confirms with a toast.
        screen.findViewById(R.id.copytoclip).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("older", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied to the clipboard.", ShadowToast.getTextOfLatestToast());
    }
}
