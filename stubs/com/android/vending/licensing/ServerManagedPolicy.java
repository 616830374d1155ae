// Stand-in for the licensing library, which no registry here serves: it stands for a licence
// server that always refuses. Only the members that HerbHelperStart uses are here.
package com.android.vending.licensing;

import android.content.Context;

/**
 * Would keep the server's answers. The stand-in's server always refuses, so there is nothing to
 * keep.
 */
public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
