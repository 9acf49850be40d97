// Stand-in for xUtils 2's ResponseInfo (not served): the result of a request handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
