package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Branch SDK's link properties (not served): the feature and the control
 * parameters a link carries.
 */
public class LinkProperties {
    private String mFeature;
    private final Map<String, String> mControlParams = new LinkedHashMap<>();

    public LinkProperties setFeature(String feature) {
        mFeature = feature;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        mControlParams.put(key, value);
        return this;
    }

    public String getFeature() {
        return mFeature;
    }

    public Map<String, String> getControlParams() {
        return mControlParams;
    }
}
