package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

/**
 * Stand-in for the ad-consent SDK's form: a plain dialog with one button for each offered choice.
 * a() loads it, b() shows it; a choice is stored in ConsentInformation and closes the form.
 */
public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Calls the listener's a() at once on the caller's thread; the SDK's form answers only after
     * loading its web page.
     */
    public void a() {
        builder.listener.a();
    }

    /**
     * Shows a non-cancellable AlertDialog; the SDK's form is a dialog holding a web view.
     */
    public void b() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("Ads in this app may use your data. Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        builder.listener.b();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus consentStatus) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(consentStatus);
                builder.listener.onConsentFormClosed(consentStatus, false);
            }
        };
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        //offer personalized ads
        public Builder a() {
            personalized = true;
            return this;
        }

        //offer non-personalized ads
        public Builder b() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
