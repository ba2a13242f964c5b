// Stands in for the jsoup-like entry point under its short name; hands on to org.jsoup.Jsoup.
package org.a;

import org.jsoup.Jsoup;

public class c_2 {

    /** A connection to the page at url; its a() fetches and parses it. */
    public static a a(String url) {
        return new a(Jsoup.connect(url));
    }
}
