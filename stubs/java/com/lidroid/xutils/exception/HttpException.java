// Stand-in for xUtils 2's HttpException (not served): why a request failed (HTTP status, or the I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int statusCode, String reason) {
        super(statusCode + " " + reason);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
