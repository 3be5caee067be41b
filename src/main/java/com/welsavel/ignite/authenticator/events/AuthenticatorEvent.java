/*
 * Declares no members, so it serves only as a shared type for authenticator events.
 */
package com.welsavel.ignite.authenticator.events;

public interface AuthenticatorEvent {
}
