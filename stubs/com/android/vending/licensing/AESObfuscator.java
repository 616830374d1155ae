// Stand-in for the licensing library, which no registry here serves: it stands for a licence
// server that always refuses. Only the members that HerbHelperStart uses are here.
package com.android.vending.licensing;

/**
 * Would obfuscate the cached licence data. The stand-in caches nothing, so it only takes its
 * arguments.
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
