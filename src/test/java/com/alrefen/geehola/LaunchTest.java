/*
 * Checks the launch screen under Robolectric. It must show its title image, raise a low music
 * volume to half the maximum while leaving one at the threshold alone, and after 1500 ms open the
 * Messages tab and finish. The main looper's clock is moved on by hand with Screens.idleUntil.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Job 1: the launcher shows its title, sets the volume and opens the Messages tab. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AudioManager audio;
    private int max;

    @Before
    public void setUp() {
        // Installed before any screen starts, so the recorder reads queued samples and silence
        // rather than a real device.
        Microphone.install();
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void splashShowsTitleRaisesLowVolumeAndOpensMessagesTab() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long shown = SystemClock.uptimeMillis();

        ImageView title = splash.findViewById(R.id.splashtitle);
        assertEquals(R.drawable.splash_title, shadowOf(title.getBackground()).getCreatedFromResId());
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // setup() lets the clock run a little, so the 1500 ms are bounded from both sides
        Screens.idleUntil(created + 1499);
        // peek leaves any intent queued, so the later getNextStartedActivity still finds a start
        // made before this point.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Screens.idleUntil(shown + 1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ListMessageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<ListMessageActivity> list = Robolectric.buildActivity(ListMessageActivity.class, next).setup();
        ListView rows = list.get().findViewById(R.id.mainlist);
        // Nothing was saved in this test, so the list opens empty.
        assertEquals(0, rows.getAdapter().getCount());
        // Pausing the tab stops its recorder before the next test starts one.
        Screens.leave(list);
    }

    @Test
    public void volumeAtFortyPercentIsLeftAlone() {
        // The lowest volume at or above 40 percent; with a maximum of 15 this is ceil(6.0) = 6.
        int atThreshold = (int) Math.ceil(max * 0.4);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, atThreshold, 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(atThreshold, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
