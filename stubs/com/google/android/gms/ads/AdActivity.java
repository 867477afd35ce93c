// Stand-in for Google Mobile Ads 20.x AdActivity (the 20.x SDK can't be had): the app only uses
// its class name.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
