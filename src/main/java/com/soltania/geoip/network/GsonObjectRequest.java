/*
 * A Volley request that sends a string body and turns the response into an instance of a given
 * class with Gson. Volley calls parseNetworkResponse with the raw response bytes and headers. A
 * successful parse carries the object and its cache entry to deliverResponse, which hands it to
 * the stored listener. Encoding and JSON errors become ParseError responses, which Volley routes
 * to the error listener instead.
 */
package com.soltania.geoip.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonObjectRequest<T> extends JsonRequest<T> {
    public final String TAG = GsonObjectRequest.class.getSimpleName();

    private final Gson gson = new Gson();
    /**
     * The target type for Gson. Its fields must match the JSON keys for values to be filled in.
     */
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonObjectRequest(int method, String url, Class<T> clazz, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener,
                errorListener);
        this.clazz = clazz;
        // The listener is kept because deliverResponse calls it directly.
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    // Decodes the body with the charset from the response headers and maps it to clazz
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String json = new String(
                    networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // parseCacheHeaders turns the response headers into the cache entry that Volley stores
            // alongside the parsed object.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            // This covers a charset named in the headers that the runtime cannot decode.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Malformed JSON for clazz is reported the same way as a bad charset, as a ParseError
            // wrapping the cause.
            return Response.error(new ParseError(e));
        }
    }
}
