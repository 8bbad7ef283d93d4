package com.elrotra.model.entities;

/**
 * The reset code has been sent to the email.
 */
public class ForgetPasswordResponse {
}
