package com.fenrilio.helper.http;

/**
 * Callbacks of one request, all on the main thread: exactly one of onSuccess / onFail, then onEnd.
 * type is the int given to execute (0 for execute()).
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /**
     * o is the object given to execute(Object), null otherwise.
     */
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
