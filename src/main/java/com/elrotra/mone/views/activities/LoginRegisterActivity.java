package com.elrotra.mone.views.activities;

public class LoginRegisterActivity extends BaseScreen {
}
