/*
 * Shows the item menu: an animated background that restarts on each tap, a banner ad and an
 * interstitial ad, and two images that open MainActivity with the Item extra set to 1 or 2. It
 * also requests the user's ad consent status, and its callback may reload both ads with a
 * non-personalized request, or build and show a consent form whose close callback can do the same.
 * Those callbacks reach bannerAd, interstitialAd and consentForm through fields, because the
 * anonymous classes run after onCreate has set them.
 */
package com.zennono.frostyghost.asmr_clicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

public class Menu extends Activity {

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Kept in a field so the form's own listener can reach it after the builder has returned.
     */
    private ConsentForm consentForm;

    ImageView firstImage;
    ImageView secondImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_menu);

        //bind with views from activity_items_menu.xml
        firstImage = findViewById(R.id.imageView);
        secondImage = findViewById(R.id.imageView2);
        final ConstraintLayout menu_container = findViewById(R.id.menu_container);

        //add background animation for the next clicks
        menu_container.setBackgroundResource(R.drawable.new_year_bg);
        // The cast assumes new_year_bg is an animation list; the variable is final so the click
        // listener below can restart it.
        final AnimationDrawable animation = (AnimationDrawable) menu_container.getBackground();


        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(getApplicationContext()).f()) {
                    Toast.makeText(Menu.this, consentStatus.toString(), Toast.LENGTH_SHORT).show();
                    // A personalized status keeps the default requests made later in onCreate
                    // unchanged.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {

                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        // Make NON_PERSONALIZED ad request
                        Bundle extras = new Bundle();
                        // Setting npa to 1 tells the AdMob adapter to serve non-personalized ads
                        // for this request.
                        extras.putString("npa", "1");
                        AdRequest adRequest=new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        // bannerAd and interstitialAd are assigned later in onCreate, so this
                        // branch relies on the callback arriving after that.
                        bannerAd.loadAd(adRequest);
                        interstitialAd.loadAd(adRequest);
                    }else {//consentStatus == ConsentStatus.UNKNOWN
                        // privacyUrl stays null if the URL can't be parsed, and the form is then
                        // built with null.
                        URL privacyUrl = null;
                        try {
                            privacyUrl = new URL("https://policies.google.com/technologies/partner-sites"); // Replace with your app's privacy policy URL.
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // The field is assigned only once build returns, so the listener reads it
                        // when its callback fires, not while the form is being built.
                        consentForm = new ConsentForm.Builder(Menu.this, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void a() {
                                        // Consent form loaded successfully.
                                        consentForm.b();
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        // Consent form error
                                    }

                                    @Override
                                    public void b() {
                                        // Consent form open
                                    }

                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Consent form was closed
                                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                            // Make NON_PERSONALIZED ad request
                                            Bundle extras = new Bundle();
                                            extras.putString("npa", "1");
                                            AdRequest adRequest=new AdRequest.Builder()
                                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                                    .build();
                                            // Only a non-personalized choice triggers a reload;
                                            // any other result keeps the ads already loaded.
                                            bannerAd.loadAd(adRequest);
                                            interstitialAd.loadAd(adRequest);
                                        }

                                    }
                                })
                                .a().b().build();
                        consentForm.a();
                    }
                }
            }



            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        //add admob id from AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //add banner ad
        bannerAd = findViewById(R.id.adView);
        // Starts with a plain request; the consent callback may replace it with a non-personalized
        // one.
        bannerAd.loadAd(new AdRequest.Builder().build());

        //create interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        //handle background clicks
        menu_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first lets start replay the background animation from its first frame
                // on every tap.
                animation.stop();
                animation.start();
            }
        });

        //handle first item click
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image opens a new MainActivity; it shows spanch only when Item is 1 and
                // soap for any other value.
                Intent intent = new Intent(Menu.this, MainActivity.class);
                intent.putExtra("Item", 1); // 1 - spanch
                startActivity(intent);

            }
        });

        //handle second item click
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu.this, MainActivity.class);
                intent.putExtra("Item", 2); //2 - soap (by default)
                startActivity(intent);
            }


        });

    }

    //show interstitial ad if it back to menu activity
    @Override
    protected void onResume() {

        // Runs on every return to the menu, such as when MainActivity is closed, and also on the
        // first resume after onCreate.
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        super.onResume();
    }
}
