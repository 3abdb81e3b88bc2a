package app.ralterel.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MetaStringRequest extends StringRequest {

    public Map<String, String> bodyParams = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();
    public RequestFuture<String> future;
    public CookieStore cookieStore;

    public MetaStringRequest(int method, String url,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        Log.d("MetaRequest", "url: " + url);
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void addBodyParam(String key, String value) {
        bodyParams.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without a CookieStore the base headers are used and the headers map is ignored.
        if (cookieStore == null)
            return super.getHeaders();
        headers.put("Cookie", cookieStore.getCookies());
        Log.d("MetaRequest", headers.toString());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Log.d("MetaRequest", bodyParams.toString());
        return bodyParams;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // This map holds one value per header name, so the loop below also visits every
            // Set-Cookie line.
            Map<String, String> headers = response.headers;
            String cookies = headers.get("Set-Cookie");
            if (cookieStore != null) {
                cookieStore.saveCookies(cookies);
            }
        } catch (Exception e) {

        }

        // Each save overwrites the stored cookie, so the last line carrying ralterel_token wins.
        for (Header header : response.allHeaders) {
            if (header.getName().equalsIgnoreCase("Set-Cookie") && cookieStore != null) {
                cookieStore.saveCookies(header.getValue());
            }
        }
        Log.d("MetaRequest", "response: " + new String(response.data));
        return super.parseNetworkResponse(response);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
