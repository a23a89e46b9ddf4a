package com.uzmap.pkg.uzmodules.uzBMap.location;

/**
 * Receives RESULT_SUCCESS or RESULT_ERROR from LocationResultHandler.
 */
public interface LocationHandleResultListener {
    void onResult(int code);
}
