package com.elrotra.model.entities;

/**
 * The reply to a chat id request. The merchant's order screen only waits for it; nothing reads
 * its contents.
 */
public class ChatIdResponse {
}
