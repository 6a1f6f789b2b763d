/*
 * Stand-in for the analytics SDK's update request under the short names of a shrunk build:
 * the JSON body that the update manager builds, and a(url) the address it is posted to.
 */
package com.a.a.a;

import org.json.JSONObject;

public class c {
    public final JSONObject body;
    public String url;

    public c(b manager, JSONObject body) {
        this.body = body;
    }

    public void a(String url) {
        this.url = url;
    }
}
