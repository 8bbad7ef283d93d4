package com.elrotra.mone.views.activities;

public class DashboardActivity extends BaseScreen {
}
