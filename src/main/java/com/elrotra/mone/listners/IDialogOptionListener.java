package com.elrotra.mone.listners;

import com.elrotra.model.entities.CountryInfo;

/**
 * Told which country the user picked.
 */
public interface IDialogOptionListener {
    void onOptionSelected(CountryInfo countryInfo);
}
