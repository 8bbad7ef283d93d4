package com.elrotra.model.entities;

/**
 * A tag a merchant gives a contact.
 */
public class ContactTag {
}
