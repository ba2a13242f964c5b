// Stands in for the jsoup-like element list under its short name; hands on to org.jsoup.select.Elements
// (toString() is their HTML as jsoup writes it).
package org.a.e;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.List;

public class c extends Elements {

    public c(List<Element> elements) {
        super(elements);
    }
}
