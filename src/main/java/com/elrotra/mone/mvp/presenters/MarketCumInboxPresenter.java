package com.elrotra.mone.mvp.presenters;

import com.elrotra.framework.mvp.presenters.Presenter;

/**
 * Base of the presenters of the store's browsing screens (home, listing, reviews). It declares no
 * event handlers: EventBus registers a superclass's handlers too.
 */
public abstract class MarketCumInboxPresenter implements Presenter {
}
