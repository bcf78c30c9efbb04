// Stand-in for the consent SDK's consent state: it never asks a server and reports no consent
// unless a test's own call sets it.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private boolean mCanRequestAds = false;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Succeeds at once, unlike the SDK, which asks its server first.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return mCanRequestAds;
    }

    public void setCanRequestAds(boolean canRequestAds) {
        mCanRequestAds = canRequestAds;
    }

    public void reset() {
        mCanRequestAds = false;
    }
}
