// Stand-in for Facebook Audience Network's AudienceNetworkActivity (the SDK can't be had): the
// app only uses its class name.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
