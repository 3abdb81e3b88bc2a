package app.ralterel.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request that sends the stored cookie and captures Set-Cookie from responses through its
 * CookieStore.
 */
public class MetaJsonRequest extends JsonObjectRequest {

    public Map<String, String> bodyParams = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();
    public RequestFuture<JSONObject> future;
    public CookieStore cookieStore;

    public MetaJsonRequest(int method, String url,
                           JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public Response.Listener<JSONObject> listener;

    public final void setListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        if (future != null)
            future.onErrorResponse(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without a CookieStore the base headers are used and the headers map is ignored.
        if (cookieStore == null)
            return super.getHeaders();

        if (headers == null) {
            headers = new HashMap<>();
        }
        // This map is returned in place of the base headers, so Cookie and Content-Type overwrite
        // any same-named entries added earlier.
        headers.put("Cookie", cookieStore.getCookies());
        headers.put("Content-Type", "application/json");
        Log.d("MetaJsonRequest", "headers: " + headers);
        return headers;
    }


    public static class JsonRequestBuilder implements RequestBuilder<MetaJsonRequest> {

        public String url;
        /**
         * GET unless setMethod is called.
         */
        public int method = Method.GET;
        public Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        };
        public Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        public boolean useListener;
        public Map<String, String> bodyParams = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public CookieStore cookieStore;

        public JsonRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }


        public JsonRequestBuilder addBodyParams(Map<String, String> params) {
            bodyParams.putAll(params);
            return this;
        }


        public JsonRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }





        public JsonRequestBuilder setCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }


        public JsonRequestBuilder setUseListener(boolean useListener) {
            this.useListener = useListener;
            return this;
        }


        /**
         * With useListener the request has no JSON body and results go to listener. Otherwise
         * bodyParams become the JSON body and a RequestFuture receives the result, so a caller can
         * block on future.get() away from the main thread.
         */
        public MetaJsonRequest build() {
            if (useListener) {
                MetaJsonRequest request =
                        new MetaJsonRequest(method, url, null, listener, errorListener);

                for (String key : headers.keySet()) {
                    request.headers.put(key, headers.get(key));
                }

                for (String key : bodyParams.keySet()) {
                    request.bodyParams.put(key, bodyParams.get(key));
                }

                // A missing store is only logged; the request still builds and sends no Cookie
                // header.
                if (cookieStore == null)
                    Log.d("MetaJsonRequest", "CookieStore is null");
                request.cookieStore = cookieStore;

                return request;
            } else {
                RequestFuture<JSONObject> future = RequestFuture.newFuture();

                JSONObject body = new JSONObject();

                for (String key : bodyParams.keySet()) {
                    try {
                        body.put(key, bodyParams.get(key));
                    } catch (JSONException e) {
                    }
                }

                // The future is the success listener, so the parsed response lands in it; deliverError
                // hands it errors as well.
                MetaJsonRequest request = new MetaJsonRequest(method, url, body, future, errorListener);
                request.future = future;
                request.setListener(listener);

                for (String key : headers.keySet()) {
                    request.headers.put(key, headers.get(key));
                }

                for (String key : bodyParams.keySet()) {
                    request.bodyParams.put(key, bodyParams.get(key));
                }

                if (cookieStore == null)
                    Log.d("MetaJsonRequest", "CookieStore is null");
                request.cookieStore = cookieStore;

                return request;
            }
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Set-Cookie is stored before the body is parsed, so the cookie is saved even when the
            // body is not valid JSON.
            String cookies = null;
            try {
                Map<String, String> headers = response.headers;
                cookies = headers.get("Set-Cookie");
            } catch (Exception e) {

            }
            if (null != cookies && cookieStore != null) {
                cookieStore.saveCookies(cookies);
            }
            Log.d("MetaJsonRequest", "response: " + new String(response.data));
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject result = new JSONObject(jsonString);
            // Response headers are added under "headers", so a body field with that name is
            // overwritten.
            result.put("headers", new JSONObject(response.headers));
            return Response.success(
                    result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }

    }
}
