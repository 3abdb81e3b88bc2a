/*
 * Sends one GET for Url through Volley and passes either the body or the error message to the
 * caller's HttpCallback. All instances share one static RequestQueue, which is created on first
 * use.
 */
package com.galnelia.persiancalendar00184nj;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyResponse {


    public HttpCallback httpCallback;
    public String Url;
    public FragmentActivity activity;
    private static RequestQueue requestQueue;

    public VolleyResponse(String Url,HttpCallback httpCallback,FragmentActivity activity) {
        this.httpCallback = httpCallback;
        this.Url = Url;
        this.activity=activity;
    }

    public void Get() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET , Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.wtf("dsadsadsadsadsassdsadsa",response);
                // Exceptions thrown by the callback are caught and printed here, so they never
                // reach Volley's dispatch.
                try {
                    httpCallback.onSuccess(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // getMessage() on a VolleyError can be null, so onFailure may receive null.
                    httpCallback.onFailure(error.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){
        };

        // One request queue, on the application context, serves every call.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        requestQueue.add(stringRequest);


    }
    /**
     * Volley delivers both calls on the main thread, so implementations may touch views directly.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(String errorMessage);
    }
}
