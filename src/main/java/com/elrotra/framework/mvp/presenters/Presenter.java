package com.elrotra.framework.mvp.presenters;

/**
 * A presenter receives its controller's events while it is registered on its bus.
 */
public interface Presenter {
    void registerBus();

    void unRegisterBus();
}
