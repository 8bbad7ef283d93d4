package com.elrotra.model.entities;

/**
 * A delivery time range, times as "HH:mm:ss": a slot's time range under the name the store's
 * slot list uses.
 */
public class DeliverySlotDetails extends TimmingList {
}
