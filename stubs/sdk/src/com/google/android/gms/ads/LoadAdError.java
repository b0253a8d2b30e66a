// Stand-in for Google Mobile Ads' load error (the stand-in's requests always fill).
package com.google.android.gms.ads;

public class LoadAdError {
}
