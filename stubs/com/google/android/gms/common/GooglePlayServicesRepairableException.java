// Stand-in for Play services' GooglePlayServicesRepairableException (play-services-basement; the
// SDK can't be had): caught around AdvertisingIdClient; the stand-in never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
