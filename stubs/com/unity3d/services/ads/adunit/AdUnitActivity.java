// Stand-in for the Unity Ads 3.7 SDK's AdUnitActivity (the SDK can't be had): the app only uses
// its class name.
package com.unity3d.services.ads.adunit;

import android.app.Activity;

public class AdUnitActivity extends Activity {
}
