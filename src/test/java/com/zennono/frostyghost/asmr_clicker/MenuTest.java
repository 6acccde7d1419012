/*
 * Robolectric tests of Menu, the launcher activity, run against the ad and consent stubs. launch()
 * starts whatever the package's launch intent names and idles the main looper, so the consent
 * status that the ConsentInformation stub posts back is handled before any check. The tests look
 * at Menu through its views, toasts, the latest alert dialog, log lines under tag TAG and, by
 * reflection, the network extras of the requests its bannerAd and interstitialAd fields loaded.
 */
package com.zennono.frostyghost.asmr_clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * What Menu logs when no interstitial is ready to show.
     */
    private static final String NOT_LOADED = "The interstitial wasn't loaded yet.";

    //starts what the launcher starts, and lets the consent update come back
    private static ActivityController<? extends Activity> launch() throws Exception {
        // Both shadows keep their last object across launches within a test; without the reset, a
        // toast or dialog from an earlier launch would pass for this one.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zennono.frostyghost.asmr_clicker");
        // The class comes from the launch intent, so the first test also checks that the launcher
        // entry is Menu.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        // setup() has already resumed the activity; the stub's posted consent update runs only
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals(message));
    }

    //the npa extra of the request that the named ad field loaded last
    private static String npa(Activity menu, String ad) {
        // Reads Menu's ad field, then the adRequest field that the AdView and InterstitialAd stubs
        // store in loadAd.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(menu, ad), "adRequest");
        Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(request, "networkExtras");
        // No AdMobAdapter bundle gives null, the value the tests expect for personalized ads;
        // otherwise the bundle's npa string, such as 1.
        return extras.containsKey(AdMobAdapter.class) ? extras.get(AdMobAdapter.class).getString("npa") : null;
    }

    @Test
    public void launcherOpensMenuWithItemsBackgroundAndAds() throws Exception {
        Activity menu = launch().get();

        assertTrue(menu instanceof Menu);
        assertEquals(R.drawable.spanch, shadowOf(((ImageView) menu.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.soap, shadowOf(((ImageView) menu.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.new_year_bg, shadowOf(menu.findViewById(R.id.menu_container).getBackground()).getCreatedFromResId());
        assertTrue(menu.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        //the interstitial loaded in onCreate is shown on the first resume
        assertFalse(logged(NOT_LOADED));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backgroundTapRestartsAnimationFromFirstFrame() throws Exception {
        Activity menu = launch().get();
        AnimationDrawable animation = (AnimationDrawable) menu.findViewById(R.id.menu_container).getBackground();
        menu.findViewById(R.id.menu_container).performClick();
        // 600 ms of looper time moves the animation on to frame 1, so the tap below has something
        // to reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(animation.getFrame(1), animation.getCurrent());

        menu.findViewById(R.id.menu_container).performClick();

        // The tap leaves the animation running but back on frame 0, so it restarts rather than
        // merely continuing.
        assertTrue(animation.isRunning());
        assertSame(animation.getFrame(0), animation.getCurrent());
    }

    @Test
    public void itemImagesStartMainActivityWithTheirItem() throws Exception {
        Activity menu = launch().get();
        int[][] cases = {{R.id.imageView, 1}, {R.id.imageView2, 2}};
        for (int[] c : cases) {
            menu.findViewById(c[0]).performClick();

            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // getIntExtra falls back to 0, which neither item uses, so a missing extra fails.
            assertEquals(c[1], started.getIntExtra("Item", 0));
        }
    }

    @Test
    public void consentStatusIsToastedAndUnknownAsksUntilAChoiceIsStoredAndServed() throws Exception {
        //each choice of the form is kept, so the next launch toasts it, asks no more and loads its ads
        int[] choices = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        String[] stored = {"NON_PERSONALIZED", "PERSONALIZED"};
        String[] npa = {"1", null};
        for (int i = 0; i < choices.length; i++) {
            // Clearing the stub's consent preferences makes the status UNKNOWN again, so each
            // round shows the form; commit() writes before launch reads.
            RuntimeEnvironment.getApplication().getSharedPreferences("consent", 0).edit().clear().commit();
            Activity menu = launch().get();
            assertEquals("UNKNOWN", ShadowToast.getTextOfLatestToast());
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(form.isShowing());
            assertNotNull(form.getButton(DialogInterface.BUTTON_POSITIVE));
            assertNotNull(form.getButton(DialogInterface.BUTTON_NEGATIVE));

            // Round 0 picks non-personalized, round 1 personalized; the stub stores the choice and
            // calls the listener's onConsentFormClosed.
            form.getButton(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(form.isShowing());
            // NON_PERSONALIZED requests carry npa 1; PERSONALIZED ones carry no AdMobAdapter
            // bundle, hence null.
            assertEquals(npa[i], npa(menu, "bannerAd"));
            assertEquals(npa[i], npa(menu, "interstitialAd"));

            menu = launch().get();
            assertEquals(stored[i], ShadowToast.getTextOfLatestToast());
            // Null because launch() reset the shadow and no new form was opened.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(npa[i], npa(menu, "bannerAd"));
            assertEquals(npa[i], npa(menu, "interstitialAd"));
        }
    }

    @Test
    public void resumeShowsLoadedInterstitialElseLogs() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        assertFalse(logged(NOT_LOADED));

        // The first resume's show cleared the stub's loaded flag, so on this resume no ad is ready
        // and Menu logs instead.
        controller.pause().resume();

        assertTrue(logged(NOT_LOADED));
    }
}
