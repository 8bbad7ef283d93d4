package com.elrotra.model.entities;

/**
 * The new password is set.
 */
public class ResetPasswordResponse {
}
