package com.elrotra.mone.views.activities;

public class HomeScreenActivity extends BaseScreen {
}
