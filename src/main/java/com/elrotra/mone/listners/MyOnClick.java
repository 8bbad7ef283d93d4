package com.elrotra.mone.listners;

import android.content.DialogInterface;

/**
 * A dialog button listener that closes the dialog; screens extend it to act on the button.
 */
public class MyOnClick implements DialogInterface.OnClickListener {

    public interface MyOnClickListener {
        void alertDialogButtonClick(int whatButtonClicked);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
