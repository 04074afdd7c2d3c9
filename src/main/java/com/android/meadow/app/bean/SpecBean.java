/*
 * A spec code and its display name in private fields behind plain getters and setters; both are
 * null until set.
 */
package com.android.meadow.app.bean;

public class SpecBean {
    /**
     * spec : 01
     * specName : 细芒
     */

    private String spec;
    private String specName;

    public String getSpec() {
        return spec;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
