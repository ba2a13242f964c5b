// Stands in for the jsoup-like parsed page under its short name; wraps org.jsoup.nodes.Document.
package org.a.c;

import org.a.e.c;
import org.jsoup.nodes.Document;

public class f {

    private final Document document;

    public f(Document document) {
        this.document = document;
    }

    /** The elements whose attribute has exactly the given value. */
    public c c(String attribute, String value) {
        return new c(document.getElementsByAttributeValue(attribute, value));
    }
}
