package com.elrotra.mone.mvp.presenters;

import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.mone.mvp.views.ProductSKUView;

/**
 * Base of the presenters of a shareable product screen.
 */
public abstract class SocialSharePresenter implements Presenter {

    protected SocialSharePresenter(ProductSKUView shareView) {
    }
}
