/*
 * Wraps Volley's JsonObjectRequest so callers can build a request with a JSON body, or with a null
 * body through the shorter constructor; the reply goes to the listener and any failure goes to the
 * error listener.
 */
package watermark.diyalotech.com.watermarkadmin.appUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class APIRequest extends JsonObjectRequest {

    public APIRequest(int method, String url, JSONObject jsonRequest,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public APIRequest(int method, String url,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }
}
