// Stands in for the push messaging service's message (a service not rebuilt here): a title and a body.
package com.google.firebase.messaging;

public class b {

    private final a notification;

    public b(String title, String body) {
        notification = new a(title, body);
    }

    /** The message's notification. */
    public a a() {
        return notification;
    }

    /** A notification: a() is the title, b() the body. */
    public static class a {

        private final String title;
        private final String body;

        a(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String a() {
            return title;
        }

        public String b() {
            return body;
        }
    }
}
