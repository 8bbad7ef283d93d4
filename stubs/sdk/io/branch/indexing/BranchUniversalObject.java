package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Branch SDK's shared content (not served): links are made here, with no link
 * service, from the content and the link properties, all in the link's query.
 */
public class BranchUniversalObject {
    private static final String LINK_BASE = "https://links.example/";

    public enum CONTENT_INDEX_MODE {PUBLIC}

    private final Map<String, String> mContent = new LinkedHashMap<>();

    public BranchUniversalObject setTitle(String title) {
        mContent.put("$og_title", title);
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        mContent.put("$og_description", description);
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        mContent.put("$og_image_url", imageUrl);
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        mContent.put("$indexing_mode", mode.name());
        return this;
    }

    /**
     * Hands the link to the listener at once: LINK_BASE + feature, then the control parameters and
     * the content as an encoded query.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener listener) {
        Map<String, String> params = new LinkedHashMap<>(linkProperties.getControlParams());
        params.putAll(mContent);
        StringBuilder url = new StringBuilder(LINK_BASE).append(linkProperties.getFeature());
        char separator = '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        listener.onLinkCreate(url.toString(), null);
    }
}
