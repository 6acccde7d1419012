/*
 * Runs the clicker screen: the first tap on the empty container reveals the tappable image, and
 * each later tap or long press on that image picks a random animation frame set, plays a random
 * sound from the group paired with that frame, counts the tap and restarts the animation. The Item
 * extra chooses the spanch set when it is 1 and the soap set otherwise. The fields player,
 * animation and state are shared by all the listeners: each handler replaces player and animation,
 * and state records whether a player exists that must be stopped first. The lifecycle methods stop
 * or release that last player.
 */
package com.zennono.frostyghost.asmr_clicker;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends Activity {

    /**
     * One generator drives both the frame choice and the choice of a sound within a group.
     */
    Random random = new Random();

    ConstraintLayout container;
    /**
     * Set by showSoapFrame, showSpanchFrame or the long-click handler just before each use, so it
     * stays null until one of them has run.
     */
    AnimationDrawable animation;
    View.OnClickListener clickListener;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Replaced on every tap by playRandomSound; it may only be touched once state is 2.
     */
    MediaPlayer player;

    private ImageView playground;
    private TextView meterText;
    private int clickCount;


    /**
     * The index in each frame array matches a case in the listeners' switch, which picks the sound
     * group played with that frame.
     */
    private int[] soapFrames = {R.drawable.soap, R.drawable.soap_a, R.drawable.soap_k,};
    private int[] spanchFrames = {R.drawable.spanch, R.drawable.spanch_a, R.drawable.spanch_t,};

    /**
     * Long-press counterparts of the frame sets above, indexed the same way.
     */
    private int[] soapLongFrames = {R.drawable.soap_long, R.drawable.soap_a_long, R.drawable.soap_k_long,};
    private int[] spanchLongFrames = {R.drawable.spanch_long, R.drawable.spanch_a_long, R.drawable.spanch_t_long,};

    /**
     * Sound groups for the soap item; each group is passed whole to playRandomSound, which picks
     * one id from it uniformly.
     */
    private int[] bLongSounds = {R.raw.b4_long, R.raw.b3_long};
    private int[] bShortSounds = {R.raw.b1_short, R.raw.b2_short};
    private int[] aShortSounds = {R.raw.a1_short, R.raw.a1_short};
    private int[] aLongSounds = {R.raw.a_long, R.raw.a_long};
    private int[] kLongSounds = {R.raw.k1_long, R.raw.k_long, R.raw.k2_long};
    private int[] kShortSounds = {R.raw.k_short, R.raw.k_short};

    /**
     * Sound groups for the spanch item, used the same way.
     */
    private int[] s1LongSounds = {R.raw.s1_long, R.raw.s1_long};
    private int[] s1ShortSounds = {R.raw.s1_short, R.raw.s1_1_short};
    private int[] s2ShortSounds = {R.raw.s2_2_short, R.raw.s2_3_short, R.raw.s2_short};
    private int[] s24LongSounds = {R.raw.s2_4_long, R.raw.s2_4_long};
    private int[] s3LongSounds = {R.raw.s3_1_long, R.raw.s3_2_long, R.raw.s3_long};
    private int[] s3ShortSounds = {R.raw.s3_short, R.raw.s3_1short};


    int version = 1;

    private int item = 2;
    /**
     * Stays 1 until the first tap has created a player, then becomes 2; each handler checks it
     * before stopping or releasing player.
     */
    private int state = 1;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //bind objects with layout views
        container = findViewById(R.id.containerMain);
        playground = findViewById(R.id.iv_playground);
        meterText = findViewById(R.id.tv_clickmeter);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        //bind ads with layout
        bannerAd = findViewById(R.id.adView2);
        bannerAd.loadAd(new AdRequest.Builder().build());

        //create interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        //create other objects and add initial values to some of them

        container.removeView(playground);

        // The image was taken out of the container just above, so only the background shows until
        // the container's click handler adds it back; the counter restarts at zero each time the
        // activity is created.
        clickCount = 0;
        meterText.setText(String.valueOf(clickCount));
        playground.setBackgroundResource(R.drawable.soap);
        Toast.makeText(this, "Try a long click too", Toast.LENGTH_SHORT).show();

        //get 'item' from the main menu activity intent
        // Any value other than 1, including a missing extra, selects soap.
        item = getIntent().getIntExtra("Item", 2);

        playground.setClickable(true);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops and frees the previous tap's player before playRandomSound overwrites the
                // field; on the very first tap state is 1 and nothing exists to free.
                if (state == 2) {
                    player.stop();
                    player.release();
                }

                //handle the chosen 'item' that comes from Intent
                if (item == 1) {
                    // nextInt(3) yields 0 to 2 and chooses both the frame set and, through the
                    // switch, its sound group: for example, 2 shows spanch_t and plays one of
                    // s3ShortSounds.
                    int frameSelector = random.nextInt(spanchFrames.length);
                    showSpanchFrame(frameSelector);
                    switch (frameSelector) {
                        case 0:
                            playRandomSound(s2ShortSounds);
                            break;
                        case 1:
                            playRandomSound(s1ShortSounds);
                            break;
                        case 2:
                            playRandomSound(s3ShortSounds);
                            break;
                    }
                } else {
                    // Soap uses the same pairing: for example, 1 shows soap_a with a sound from
                    // bShortSounds.
                    int frameSelector = random.nextInt(soapFrames.length);
                    showSoapFrame(frameSelector);
                    switch (frameSelector) {
                        case 0:
                            playRandomSound(aShortSounds);
                            break;
                        case 1:
                            playRandomSound(bShortSounds);
                            break;
                        case 2:
                            playRandomSound(kShortSounds);
                            break;
                    }
                }

                // Marks that player now holds a live MediaPlayer for the next handler or lifecycle
                // call.
                state = 2;

                //update clickmeter
                player.start();
                clickCount++;
                meterText.setText(String.valueOf(clickCount));

                //start the loaded AnimationDrawable
                animation.stop();
                // Because the animation was stopped on the line above, start replays the frames
                // from the beginning even if the previous tap's animation was still running.
                animation.start();
            }
        };

        playground.setOnClickListener(clickListener);


        playground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (state == 2) {
                    player.stop();
                    player.release();
                }

                //handle the chosen 'item' that comes from Intent
                if (item == 1) {
                    // Long presses use the long frame sets; the cast requires each of these
                    // drawables to be an animation list.
                    int frameSelector = random.nextInt(spanchLongFrames.length);
                    playground.setBackgroundResource(spanchLongFrames[frameSelector]);
                    animation = (AnimationDrawable) playground.getBackground();
                    switch (frameSelector) {
                        case 0:
                            playRandomSound(s24LongSounds);
                            break;
                        case 1:
                            playRandomSound(s1LongSounds);
                            break;
                        case 2:
                            playRandomSound(s3LongSounds);
                            break;
                    }
                } else {
                    int frameSelector = random.nextInt(soapLongFrames.length);
                    playground.setBackgroundResource(soapLongFrames[frameSelector]);
                    animation = (AnimationDrawable) playground.getBackground();
                    switch (frameSelector) {
                        case 0:
                            playRandomSound(aLongSounds);
                            break;
                        case 1:
                            playRandomSound(bLongSounds);
                            break;
                        case 2:
                            playRandomSound(kLongSounds);
                            break;
                    }
                }

                state = 2;

                //update clickmeter
                player.start();
                clickCount++;
                meterText.setText(String.valueOf(clickCount));

                //start the loaded AnimationDrawable
                animation.stop();
                animation.start();
                // Returning true consumes the long press, so the click listener doesn't also run
                // when the finger lifts and cut the long sound short.
                return true;
            }
        });


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler only stops the old player; it is meant for the one reveal tap,
                // since it turns off the container's clickability below.
                if (state == 2) {
                    player.stop();
                }

                if (item == 1) {
                    // The reveal tap always uses frame set 2 and its short sound group instead of
                    // a random pick.
                    showSpanchFrame(2);
                    playRandomSound(s3ShortSounds);
                } else {
                    showSoapFrame(2);
                    playRandomSound(kShortSounds);
                }

                state = 2;

                //update clickmeter
                player.start();
                clickCount++;
                meterText.setText(String.valueOf(clickCount));

                //start the loaded AnimationDrawable
                animation.stop();
                animation.start();
                container.setBackgroundResource(R.drawable.ic_bg_activity_2);
                // Puts the image back into the layout, so later taps go to the image's own
                // listeners.
                container.addView(playground);
                container.setClickable(false);
            }
        });
    }

    @Override
    protected void onPause() {
        // Guarded like the handlers, because player is still null before the first tap.
        if (state == 2) {
            player.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the last player, which no later tap will replace.
        if (state == 2) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Checked on every resume, including the one right after onCreate, when the interstitial
        // requested there may not have finished loading.
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        // Reads the Item extra again after each resume, applying the same default of 2 when the
        // extra is missing.
        item = getIntent().getIntExtra("Item", 2);
        super.onPostResume();
    }

    /**
     * Sets frame set number frame (0 to 2) as the image background and keeps the resulting
     * AnimationDrawable for the caller to restart.
     */
    private void showSoapFrame(int frame) {
        playground.setBackgroundResource(soapFrames[frame]);
        animation = (AnimationDrawable) playground.getBackground();
    }
    private void showSpanchFrame(int frame) {
        playground.setBackgroundResource(spanchFrames[frame]);
        animation = (AnimationDrawable) playground.getBackground();
    }

    private void playRandomSound(int[] sounds) {
        // Creates a new player for one random id from the group; the caller must start it, and
        // must stop the previous player beforehand.
        player = MediaPlayer.create(this, sounds[random.nextInt(sounds.length)]);
    }

}
