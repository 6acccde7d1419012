/*
 * Robolectric tests of MainActivity, the screen opened from a Menu item image. open() gets the
 * real intent by clicking that image in a Menu, and openAndTapScreen() adds the first tap that
 * brings in the playground. The tests read the activity only through three helpers: the counter
 * text, the resource id the playground background came from, and whether the current player is
 * started on a sound that SOUNDS allows for that frame. SPANCH and LONG sort the frames by item
 * and by press length.
 */
package com.zennono.frostyghost.asmr_clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    //frame shown -> the sounds that may play with it
    private static final Map<Integer, int[]> SOUNDS = new HashMap<>();

    static {
        // Keys are the drawable ids that frame() returns; plays() walks each array in order, and
        // the first id that matches the player's data source decides.
        SOUNDS.put(R.drawable.spanch, new int[]{R.raw.s2_2_short, R.raw.s2_3_short, R.raw.s2_short});
        SOUNDS.put(R.drawable.spanch_a, new int[]{R.raw.s1_short, R.raw.s1_1_short});
        SOUNDS.put(R.drawable.spanch_t, new int[]{R.raw.s3_short, R.raw.s3_1short});
        SOUNDS.put(R.drawable.soap, new int[]{R.raw.a1_short});
        SOUNDS.put(R.drawable.soap_a, new int[]{R.raw.b1_short, R.raw.b2_short});
        SOUNDS.put(R.drawable.soap_k, new int[]{R.raw.k_short});
        SOUNDS.put(R.drawable.spanch_long, new int[]{R.raw.s2_4_long});
        SOUNDS.put(R.drawable.spanch_a_long, new int[]{R.raw.s1_long});
        SOUNDS.put(R.drawable.spanch_t_long, new int[]{R.raw.s3_1_long, R.raw.s3_2_long, R.raw.s3_long});
        SOUNDS.put(R.drawable.soap_long, new int[]{R.raw.a_long});
        SOUNDS.put(R.drawable.soap_a_long, new int[]{R.raw.b4_long, R.raw.b3_long});
        SOUNDS.put(R.drawable.soap_k_long, new int[]{R.raw.k1_long, R.raw.k_long, R.raw.k2_long});
    }

    /**
     * Item 1's frames; any frame outside this list belongs to item 2.
     */
    private static final List<Integer> SPANCH = Arrays.asList(R.drawable.spanch, R.drawable.spanch_a, R.drawable.spanch_t,
            R.drawable.spanch_long, R.drawable.spanch_a_long, R.drawable.spanch_t_long);
    private static final List<Integer> LONG = Arrays.asList(R.drawable.spanch_long, R.drawable.spanch_a_long, R.drawable.spanch_t_long,
            R.drawable.soap_long, R.drawable.soap_a_long, R.drawable.soap_k_long);

    @Before
    public void setUp() {
        // ShadowMediaPlayer rejects a data source it has no media info for, so every source gets a
        // 100 ms duration and no preparation delay, letting the activity set up and start its
        // players.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    //starts MainActivity with the intent that Menu's item image sends; no item means no extra
    private ActivityController<MainActivity> open(Integer item) {
        Intent intent = new Intent();
        if (item != null) {
            Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
            // Item 1 clicks imageView and any other non-null number clicks imageView2; the intent
            // that click would start is taken from the Menu shadow and passed on unchanged.
            menu.findViewById(item == 1 ? R.id.imageView : R.id.imageView2).performClick();
            intent = shadowOf(menu).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    //opens the item and makes the first tap, which puts the playground on the screen
    private ActivityController<MainActivity> openAndTapScreen(int item) {
        ActivityController<MainActivity> controller = open(item);
        controller.get().findViewById(R.id.containerMain).performClick();
        return controller;
    }

    private static String count(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_clickmeter)).getText().toString();
    }

    private static int frame(MainActivity activity) {
        // The shadow gives back the drawable resource id the playground background was inflated
        // from, the same ids that key SOUNDS, SPANCH and LONG.
        return shadowOf(activity.findViewById(R.id.iv_playground).getBackground()).getCreatedFromResId();
    }

    private static boolean plays(MainActivity activity, int[] sounds) {
        ShadowMediaPlayer player = shadowOf(activity.player);
        for (int sound : sounds) {
            if (player.getDataSource().equals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + sound))) {
                // Only the current player counts, and only in STARTED; a prepared or paused player
                // makes this false.
                return player.getState() == ShadowMediaPlayer.State.STARTED;
            }
        }
        return false;
    }

    @Test
    public void openShowsZeroToastAndBannerWithoutPlayground() {
        MainActivity activity = open(1).get();

        assertEquals("0", count(activity));
        assertEquals("Try a long click too", ShadowToast.getTextOfLatestToast());
        // The AdView stub sets a plain color only in loadAd, so a ColorDrawable shows the banner
        // request was made.
        assertTrue(activity.findViewById(R.id.adView2).getBackground() instanceof ColorDrawable);
        assertNull(activity.findViewById(R.id.iv_playground));
    }

    @Test
    public void firstTapOnScreenShowsItemFrameTwoAndPutsPlaygroundBack() {
        //item 1 is spanch; 2 and a missing extra give soap
        Integer[][] cases = {{1, R.drawable.spanch_t}, {2, R.drawable.soap_k}, {null, R.drawable.soap_k}};
        // Each case opens a fresh activity, so the first tap always shows the fixed frame:
        // spanch_t for item 1, soap_k for item 2 or no item.
        for (Integer[] c : cases) {
            MainActivity activity = open(c[0]).get();
            View container = activity.findViewById(R.id.containerMain);

            assertTrue(container.performClick());

            assertEquals((int) c[1], frame(activity));
            assertTrue(plays(activity, SOUNDS.get(c[1])));
            assertEquals("1", count(activity));
            assertEquals(R.drawable.ic_bg_activity_2, shadowOf(container.getBackground()).getCreatedFromResId());
            // The playground is now a child of containerMain, and the container stops taking
            // clicks so later taps reach the playground.
            assertSame(container, activity.findViewById(R.id.iv_playground).getParent());
            assertFalse(container.isClickable());
        }
    }

    @Test
    public void tapOnPlaygroundReleasesLastSoundAndPlaysMatchingShortSound() {
        for (int item : new int[]{1, 2}) {
            MainActivity activity = openAndTapScreen(item).get();
            View playground = activity.findViewById(R.id.iv_playground);
            for (int tap = 2; tap <= 12; tap++) {
                // Kept because each tap replaces the activity's player field.
                MediaPlayer last = activity.player;

                playground.performClick();

                // END is the shadow's state after release(), so each tap frees the previous
                // player.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
                // Which frame of the group appears is not checked, only that it belongs to the
                // item and plays one of its sounds.
                assertEquals(item == 1, SPANCH.contains(frame(activity)));
                assertTrue(plays(activity, SOUNDS.get(frame(activity))));
                assertTrue(((AnimationDrawable) playground.getBackground()).isRunning());
                assertEquals(String.valueOf(tap), count(activity));
            }
        }
    }

    @Test
    public void longPressShowsLongFrameWithMatchingLongSoundThatReleaseKeeps() {
        for (int item : new int[]{1, 2}) {
            MainActivity activity = openAndTapScreen(item).get();
            View playground = activity.findViewById(R.id.iv_playground);
            MediaPlayer last = activity.player;
            long down = SystemClock.uptimeMillis();

            playground.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Running the main looper past the long-press timeout, plus 50 ms, fires the view's
            // pending long-press callback while the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));

            assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
            assertEquals(item == 1, SPANCH.contains(frame(activity)));
            assertTrue(LONG.contains(frame(activity)));
            assertTrue(plays(activity, SOUNDS.get(frame(activity))));
            assertEquals("2", count(activity));
            MediaPlayer longSound = activity.player;

            // Same down time, so this up ends the long press; it must not count as a tap, leaving
            // the long sound playing and the counter at 2.
            playground.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            // A view posts its click from ACTION_UP to the looper, so idle() lets any such click
            // run before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertSame(longSound, activity.player);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(longSound).getState());
            assertEquals("2", count(activity));
        }
    }

    @Test
    public void pauseStopsSoundAndResumeReadsItemAgain() {
        ActivityController<MainActivity> controller = openAndTapScreen(2);
        MainActivity activity = controller.get();

        controller.pause();

        // Pause stops the player without releasing it: STOPPED, not END.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.player).getState());

        // Opened as item 2, so a spanch frame after the next tap proves the resume read Item from
        // this new intent.
        activity.setIntent(new Intent().putExtra("Item", 1));
        controller.resume();
        activity.findViewById(R.id.iv_playground).performClick();

        assertTrue(SPANCH.contains(frame(activity)));
    }
}
