// Stand-in for Google Play services' ConnectionResult (play-services-base), which needs the Google
// Play services app, a host program this machine lacks: only the SUCCESS code the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
