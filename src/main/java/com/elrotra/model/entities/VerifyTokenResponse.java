package com.elrotra.model.entities;

/**
 * The reset code is right.
 */
public class VerifyTokenResponse {
}
