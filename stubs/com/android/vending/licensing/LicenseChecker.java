// Stand-in for the licensing library, which no registry here serves: it stands for a licence
// server that always refuses. Only the members that HerbHelperStart uses are here.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Checks the licence against a server that always refuses: every check answers dontAllow(),
 * posted to the main thread as a server's reply would arrive after the call returns.
 */
public class LicenseChecker {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        });
    }

    /** Nothing is bound to a service, so there is nothing to release. */
    public void onDestroy() {
    }
}
