/*
 * Queues one GET for the caller's GeoIP data on a shared Volley queue, asking for the answer as
 * GeoIpResponseModel. The two listeners are handed to the request unchanged.
 */
package com.soltania.geoip.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.soltania.geoip.model.GeoIpResponseModel;
import com.soltania.geoip.network.GsonObjectRequest;

import app.config.AppConstants;
import app.config.ServiceUrl;

/**
 * Issues GeoIP lookups on the given Volley queue. Results arrive on the queue's delivery thread.
 */
public class ApiManager {

    private final RequestQueue requestQueue;

    public ApiManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void getGeoIpInfo(Response.Listener<GeoIpResponseModel> listener,
                             Response.ErrorListener errorListener) {
        // When the luacast.services property is set, ServiceUrl.of moves the fixed address onto
        // that base; otherwise the address is used unchanged.
        String url = ServiceUrl.of(AppConstants.GEOIP_URL);
        requestQueue.add(new GsonObjectRequest<>(Request.Method.GET, url,
                GeoIpResponseModel.class, null, listener, errorListener));
    }
}
