// Stand-in for the answer a Google Play services call gives later.
package com.google.android.gms.common.api;

public interface PendingResult<R> {

    void setResultCallback(ResultCallback<R> callback);
}
