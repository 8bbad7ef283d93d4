package com.elrotra.mone.utils;

import java.util.Currency;
import java.util.Locale;

/**
 * The symbol shown before amounts.
 */
public final class CurrencyConverter {
    private CurrencyConverter() {
    }

    /**
     * The symbol of an ISO currency code ("USD" gives "$"); the code itself when it names no
     * currency, and "" for none.
     */
    public static String convert(String currencyCode) {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
