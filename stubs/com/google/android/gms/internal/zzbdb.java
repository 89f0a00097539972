/* Stand-in for play-services-cast's internal exception (not served here) for a send in a bad state. */
package com.google.android.gms.internal;

public class zzbdb extends Exception {
    public zzbdb(String message) {
        super(message);
    }
}
