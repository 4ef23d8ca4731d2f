// Stand-in for Google Play services' ClientSettings.
package com.google.android.gms.common.internal;

public class ClientSettings {
}
