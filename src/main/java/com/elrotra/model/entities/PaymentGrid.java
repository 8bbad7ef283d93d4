package com.elrotra.model.entities;

/**
 * A tile of the payment screen's grid: the option's id, its title and logo, and its charge.
 */
public class PaymentGrid {
    private final int id;
    private final String title;
    private final int logo;
    private final int paymentCharges;

    /**
     * The subtitle and the enabled flag are given by the callers and shown nowhere.
     */
    public PaymentGrid(int id, String title, String subtitle, int logo, boolean enabled, int paymentCharges) {
        this.id = id;
        this.title = title;
        this.logo = logo;
        this.paymentCharges = paymentCharges;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLogo() {
        return logo;
    }

    public int getPaymentCharges() {
        return paymentCharges;
    }
}
