// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ads are not fetched,
// every load succeeds at once.
package com.google.android.gms.ads;

public class AdError {
}
