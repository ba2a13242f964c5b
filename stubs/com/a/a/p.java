// Stands in for Volley's response holder under its short name: its listeners hand on to
// com.android.volley.Response.Listener / ErrorListener, so Volley's callbacks reach a(..).
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class p {

    /** Response listener: Volley's onResponse calls a(T). */
    public interface b<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Error listener: Volley's onErrorResponse calls a(u), wrapping the error when it is not a u. */
    public interface a extends Response.ErrorListener {
        void a(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof u ? (u) error : new u(error));
        }
    }
}
