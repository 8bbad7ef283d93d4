/*
 * A screen that adds nothing of its own to BaseScreen.
 */
package com.elrotra.mone.views.activities;

public class InitCatalogActivity extends BaseScreen {
}
