package com.elrotra.model.entities;

/**
 * The code was sent.
 */
public class UpdateProfileOTPResponse {
}
