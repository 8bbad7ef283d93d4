/*
 * Stands in for a screen's content when it cannot load: the constructor builds an image, a title,
 * a subtitle and a retry button in that fixed, vertical, centred order. Callers fill the four from
 * a Config, either built themselves and passed to setConfig or chosen by setConfigFor from a view
 * type, an HTTP status and a message. setConfig only sets the contents, while setConfigFor also
 * makes the view visible. A retry click goes to the listener from setOnRetryListener, and does
 * nothing while none is set.
 */
package com.elrotra.mone.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotra.mone.R;
import com.elrotra.mone.utils.HttpUtility;

/**
 * Takes a screen's place when its content cannot be shown: an image, a title, a subtitle and an
 * optional retry button.
 */
public class ErrorView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle, mSubtitle;
    private final Button mRetry;
    private RetryListener mRetryListener;

    public interface RetryListener {
        void onRetry();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mTitle = new TextView(context);
        mSubtitle = new TextView(context);
        mRetry = new Button(context);
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
        // The add order fixes the child indices: 0 image, 1 title, 2 subtitle, 3 retry;
        // CatalogTest reads the children by these indices.
        addView(mImage);
        addView(mTitle);
        addView(mSubtitle);
        addView(mRetry);
    }

    public void setOnRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    /**
     * Every field is applied each time, so whatever the builder left unset (null texts, image 0)
     * is passed on as well; retry stays visible unless retryVisible(false) was called.
     */
    public void setConfig(Config config) {
        mImage.setImageResource(config.image);
        mTitle.setText(config.title);
        mSubtitle.setText(config.subtitle);
        mRetry.setText(config.retryText);
        mRetry.setVisibility(config.retryVisible ? VISIBLE : GONE);
    }

    /**
     * Shows the product screens' view for viewType: 1 no internet, 2 HTTP error (statusCode),
     * 3 server error (message), 18 nothing found (message, no retry).
     */
    public void setConfigFor(int viewType, int statusCode, String message) {
        Context context = getContext();
        // Every type except 1 gets the something-wrong image.
        Config.Builder config = Config.create().retryText(context.getString(R.string.btn_retry))
                .image(viewType == 1 ? R.drawable.ic_no_internet : R.drawable.ic_something_wrong);
        if (viewType == 1) {
            // Type 1 sets no title, so the new Config carries a null title into setConfig.
            config.subtitle(context.getString(R.string.msg_no_internet_message));
        } else if (viewType == 2) {
            config.title(context.getString(R.string.msg_http_title)).subtitle(HttpUtility.getHttpErrorMessage(context, statusCode));
        } else if (viewType == 3) {
            config.title(context.getString(R.string.msg_http_error)).subtitle(message);
        } else {
            config.title(context.getString(R.string.msg_title_oops)).subtitle(message).retryVisible(false);
        }
        setConfig(config.build());
        setVisibility(VISIBLE);
    }

    public static class Config {
        int image;
        String title, subtitle, retryText;
        boolean retryVisible = true;

        public static Builder create() {
            return new Builder();
        }

        public static class Builder {
            /**
             * build returns this same Config rather than a copy, so builder calls made after build
             * still change it.
             */
            private final Config config = new Config();

            public Builder image(int drawable) {
                config.image = drawable;
                return this;
            }

            public Builder title(String title) {
                config.title = title;
                return this;
            }

            public Builder subtitle(String subtitle) {
                config.subtitle = subtitle;
                return this;
            }

            public Builder retryText(String retryText) {
                config.retryText = retryText;
                return this;
            }

            public Builder retryVisible(boolean visible) {
                config.retryVisible = visible;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
