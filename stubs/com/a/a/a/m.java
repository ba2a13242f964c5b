// Stands in for Volley's JSON object request under its short name; hands on to
// com.android.volley.toolbox.JsonObjectRequest.
package com.a.a.a;

import com.a.a.e;
import com.a.a.p;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class m extends JsonObjectRequest {

    // Only one 5-argument constructor, so a literal null body is not ambiguous.
    public m(int method, String url, JSONObject jsonRequest, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /** Sets the retry policy. */
    public void a(e retryPolicy) {
        setRetryPolicy(retryPolicy);
    }
}
