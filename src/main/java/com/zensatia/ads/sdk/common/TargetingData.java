package com.zensatia.ads.sdk.common;

import java.util.HashMap;

/** Targeting key/values, sent as parameters of each ad request. */
public class TargetingData extends HashMap<String, Object> {
}
