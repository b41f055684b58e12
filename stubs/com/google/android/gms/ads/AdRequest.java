/* Stand-in for Google Mobile Ads (not served here): nothing fills unless a test's own call says so. */
package com.google.android.gms.ads;

public class AdRequest {

    /** No fill: the code every stand-in reports when nothing is delivered. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
