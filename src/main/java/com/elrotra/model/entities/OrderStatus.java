package com.elrotra.model.entities;

/**
 * A status an order can be in.
 */
public class OrderStatus {
}
