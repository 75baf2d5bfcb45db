// Stand-in for Google Play services' GoogleApiClient (not served by Maven Central): the
// connection to Play games services, which is never connected here.
package com.google.android.gms.common.api;

/**
 * Concrete and empty, unlike the library's abstract client.
 */
public class GoogleApiClient {
}
