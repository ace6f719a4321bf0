package com.google.android.gms.common.api;

// Stand-in for the answer a Google Play services call gives later.
public interface PendingResult<R> {

    void setResultCallback(ResultCallback<R> callback);
}
