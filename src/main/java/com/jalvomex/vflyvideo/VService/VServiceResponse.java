package com.jalvomex.vflyvideo.VService;

/**
 * The envelope the backend wraps every answer in; the answer itself is in data.
 */
public class VServiceResponse<T> {
    private T data;

    public T getData() {
        return this.data;
    }
}
