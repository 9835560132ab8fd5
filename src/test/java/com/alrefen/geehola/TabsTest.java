/*
 * Robolectric tests of the three tab screens (message list, favourites and more), checking their
 * rows, the star marker, the tab bar, the banner ad and the wave drawn on the list screen.
 * Messages are stored with Screens.save before a tab is built, so the list's adapter already holds
 * them at setup, and rows are read straight from that adapter. Each test ends a screen with
 * Screens.leave and moves between tabs with Screens.follow on the activity that the click started,
 * so every tab is rebuilt from the stored data. Microphone.install runs before each test, ahead of
 * any screen.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrefen.fragments.BaseActivity;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 4 and 12: the three tabs, their rows, the tab bar and the banner ad. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        Microphone.install();
    }

    /**
     * Asks the adapter for a new view with no recycled one, so the row shows the adapter's data
     * even at a position the list has not laid out.
     */
    private static View row(BaseActivity tab, int position) {
        ListView rows = tab.findViewById(R.id.mainlist);
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tests expect VISIBLE for a starred message and INVISIBLE otherwise.
     */
    private static int marker(View row) {
        return row.findViewById(R.id.imgFavourite).getVisibility();
    }

    /**
     * Opens the row in SendMessage and taps its favourite button, then pauses, stops and destroys
     * that screen so it is gone before the tab is used again.
     */
    private static void star(ActivityController<? extends BaseActivity> tab, int position) {
        ActivityController<SendMessage> open = Screens.tapRow(tab.get(), position, SendMessage.class);
        open.get().findViewById(R.id.btntitlefavourite).performClick();
        open.pause().stop().destroy();
    }

    @Test
    public void messagesTabListsEveryMessageNewestFirstDrawsTheMicrophoneAndOpensARow() {
        Screens.save("first", "memo one");
        Screens.save("second", "memo two");
        ActivityController<ListMessageActivity> list = Robolectric.buildActivity(ListMessageActivity.class).setup();
        // Rows run newest first, so position 1 is "first", the older message, which is why only
        // the oldest row shows the star below.
        star(list, 1);
        // The star assertions below rely on this leave and resume of the list.
        Screens.leave(list);
        list.resume();

        ListView rows = list.get().findViewById(R.id.mainlist);
        assertEquals(2, rows.getAdapter().getCount());
        View newest = row(list.get(), 0);
        View oldest = row(list.get(), 1);
        assertEquals("second", text(newest, R.id.txtTitle));
        assertEquals("memo two", text(newest, R.id.txtMemo));
        // The timestamp must have the form year-month-day hours:minutes, with four digits for the
        // year and two for each other field.
        assertTrue(text(newest, R.id.txtTimestamp).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(View.INVISIBLE, marker(newest));
        assertEquals("first", text(oldest, R.id.txtTitle));
        assertEquals(View.VISIBLE, marker(oldest));

        // A sine of amplitude 8000 that advances 0.3 radians a sample over 11025 samples, loud
        // enough to move the drawn wave far from silence.
        short[] tone = new short[11025];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(i * 0.3));
        }
        ShadowLooper.idleMainLooper(); // lays out the list and draws the silence so far first
        Microphone.hear(tone);
        Screens.sleep(1000); // the recorder reads the tone, then silence, before any block is drawn
        ShadowLooper.idleMainLooper();
        ShadowCanvas wave = shadowOf(list.get().canvas);
        boolean drawn = false;
        // Counts the tone as drawn once any line ends more than 20 from y 29, that is above 9 or
        // below 49, so lines from 9 to 49 count as no signal; the loop stops at the first such
        // line.
        for (int line = 0; line < wave.getLinePaintHistoryCount() && !drawn; line++) {
            drawn = Math.abs(wave.getDrawnLine(line).stopY - 29) > 20;
        }
        assertTrue(drawn);

        // Tapping the newest row must open SendMessage holding that message's title, "second".
        SendMessage open = Screens.tapRow(list.get(), 0, SendMessage.class).get();
        assertEquals("second", ((TextView) open.findViewById(R.id.editSendMsg)).getText().toString());
        Screens.leave(list);
    }

    @Test
    public void favouritesTabListsOnlyStarredMessagesAndTheTabBarSwitches() {
        Screens.save("plain", "");
        Screens.save("starred", "");
        ActivityController<ListMessageActivity> list = Robolectric.buildActivity(ListMessageActivity.class).setup();
        // Position 0 is the newest message, "starred", so only that message becomes a favourite.
        star(list, 0);

        // Switching tabs finishes the current screen, and the next one is built by following the
        // intent that the click started.
        list.get().findViewById(R.id.layoutfavourite).performClick();
        assertTrue(list.get().isFinishing());
        Screens.leave(list);
        ActivityController<FavouriteActivity> favourites = Screens.follow(list.get(), FavouriteActivity.class);
        ListView rows = favourites.get().findViewById(R.id.mainlist);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("starred", text(row(favourites.get(), 0), R.id.txtTitle));

        favourites.get().findViewById(R.id.layoutmore).performClick();
        Screens.leave(favourites);
        ActivityController<MoreActivity> more = Screens.follow(favourites.get(), MoreActivity.class);
        more.get().findViewById(R.id.layoutmessage).performClick();
        Screens.leave(more);
        ActivityController<ListMessageActivity> back = Screens.follow(more.get(), ListMessageActivity.class);
        // Back on the messages tab both stored rows still show, since starring removed neither.
        assertEquals(2, ((ListView) back.get().findViewById(R.id.mainlist)).getAdapter().getCount());
        Screens.leave(back);
    }

    @Test
    public void moreTabShowsThreeRowsAndOpensTheTappedOnesUrl() {
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        ListAdapter rows = ((ListView) more.get().findViewById(R.id.mainlist)).getAdapter();
        // Titles and icon resources are checked in row order, so performItemClick(1) below taps
        // "Feedback".
        String[] titles = {"Support", "Feedback", "Home"};
        int[] icons = {R.drawable.img_help, R.drawable.img_feedback2, R.drawable.img_home};
        assertEquals(3, rows.getCount());
        for (int i = 0; i < 3; i++) {
            View row = row(more.get(), i);
            assertEquals(titles[i], text(row, R.id.txtTitle));
            ImageView icon = row.findViewById(R.id.imgIcon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        shadowOf((ListView) more.get().findViewById(R.id.mainlist)).performItemClick(1);
        // The tap must start a VIEW intent for the feedback URL and show a toast naming the row.
        Intent browse = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://example.com/feedback"), browse.getData());
        assertEquals("Feedback selected", ShadowToast.getTextOfLatestToast());
        Screens.leave(more);
    }

    @Test
    public void eachTabShowsABannerAdThatLeavesRoomForTheListAndTabBarAndRetriesAfterAFailedLoad() {
        Class<?>[] tabs = {ListMessageActivity.class, FavouriteActivity.class, MoreActivity.class};
        for (Class<?> tabClass : tabs) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends BaseActivity> tab =
                    Robolectric.buildActivity((Class<? extends BaseActivity>) tabClass).setup();
            LinearLayout ads = tab.get().findViewById(R.id.adLayout);
            // Uptime is read right after setup, when the first load has already failed, so the
            // waits below are counted from that failure.
            long loaded = android.os.SystemClock.uptimeMillis();
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
            // The list must keep some height and the tab bar must end inside the window's decor
            // view, so the ad layout pushes neither off the screen.
            assertTrue(tab.get().findViewById(R.id.mainlist).getHeight() > 0);
            View tabBar = tab.get().findViewById(R.id.layoutmessage);
            int[] at = new int[2];
            tabBar.getLocationInWindow(at);
            assertTrue(at[1] + tabBar.getHeight() <= tab.get().getWindow().getDecorView().getHeight());
            // At 29 seconds the failed ad is still the only child, and it is kept to compare with
            // later.
            Screens.idleUntil(loaded + 29000);
            assertEquals(1, ads.getChildCount());
            View failed = ads.getChildAt(0);
            // Idling past 30 seconds, with a second of slack, must leave one child that is a new
            // AdView in place of the failed one.
            Screens.idleUntil(loaded + 30000 + 1000);
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView && ads.getChildAt(0) != failed);
            Screens.leave(tab);
        }
    }
}
