// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (the SDK can't be had): passed to
// SdkInitializationListener; the app reads nothing from it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
