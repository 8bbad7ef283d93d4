package com.elrotra.model.entities;

/**
 * A promo code was taken off the order.
 */
public class CancelPromocodeResponse {
}
