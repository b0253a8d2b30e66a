package com.zensatia.ads.sdk.common;

import com.zensatia.ads.sdk.WErrorCode;

/** result is only meaningful when code is SUCCESS. */
public interface Callback<T> {
    /**
     * On failure result may be null; check code first.
     */
    void onResult(T result, WErrorCode code);
}
