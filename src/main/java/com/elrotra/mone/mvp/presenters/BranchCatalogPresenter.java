package com.elrotra.mone.mvp.presenters;

/**
 * The branch catalogue's presenter; only its name is used, as the search presenter's log tag.
 */
public class BranchCatalogPresenter {
}
