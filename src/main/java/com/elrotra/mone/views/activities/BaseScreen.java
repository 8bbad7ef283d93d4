package com.elrotra.mone.views.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen: an AppCompat activity that listens to the clicks of its own controls.
 */
public abstract class BaseScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
