// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: no
// consent form is ever shown, so the dismissed listener is told at once, without an error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        // Never shows a form; the SDK shows one when consent is required.
        listener.onConsentFormDismissed(null);
    }
}
