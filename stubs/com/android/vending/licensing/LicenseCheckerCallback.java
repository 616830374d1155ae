// Stand-in for the licensing library, which no registry here serves: it stands for a licence
// server that always refuses. Only the members that HerbHelperStart uses are here.
package com.android.vending.licensing;

/**
 * Receives the answer of a licence check.
 */
public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    /** The stand-in never reports an application error, so it names no codes. */
    enum ApplicationErrorCode {
    }
}
