// Stand-in for Google Mobile Ads 20.x LoadAdError (the 20.x SDK can't be had): the error a failed
// load reports (the stand-in only reports code 3, "No fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
