// Stands in for Volley's request error under its short name; hands on to com.android.volley.VolleyError.
package com.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {

    public u(Throwable cause) {
        super(cause);
    }
}
