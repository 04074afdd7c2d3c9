/*
 * Keeps one value in the path field but exposes it only through getId and setId, so bean-based
 * JSON mapping sees the property as id rather than path.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

public class Photo extends HttpRequest.PostObject {
    private String path;

    public String getId() {
        return path;
    }

    public void setId(String id) {
        this.path = id;
    }
}
