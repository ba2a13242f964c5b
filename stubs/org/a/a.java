// Stands in for the jsoup-like connection under its short name; hands on to org.jsoup.Connection.
package org.a;

import org.a.c.f;
import org.jsoup.Connection;

import java.io.IOException;

public class a {

    private final Connection connection;

    a(Connection connection) {
        this.connection = connection;
    }

    /** Fetches the page and parses it. */
    public f a() throws IOException {
        return new f(connection.get());
    }
}
