/*
 * Every method is abstract here; the SDK's class gives them empty bodies, so subclasses there may
 * override only some.
 */
package com.google.ads.consent;

/**
 * Stand-in for the ad-consent SDK's form callback: a() when the form is loaded, b() when it opens.
 */
public abstract class ConsentFormListener {

    public abstract void a();

    public abstract void b();

    public abstract void onConsentFormError(String errorDescription);

    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}
