package com.selvirel.sdk.network;

import com.selvirel.sdk.Response;

/**
 * Reply envelope whose data has no *Response model of its own.
 */
public class DataResponse<T> extends Response {
    private T data;

    public T getData() {
        return data;
    }
}
