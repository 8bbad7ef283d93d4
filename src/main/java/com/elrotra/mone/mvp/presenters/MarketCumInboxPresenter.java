package com.elrotra.mone.mvp.presenters;

import com.elrotra.framework.mvp.presenters.Presenter;

public abstract class MarketCumInboxPresenter implements Presenter {
}
