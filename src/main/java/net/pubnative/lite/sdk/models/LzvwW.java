/*
 * Declares a final class with no members, so it carries no behavior.
 */
package net.pubnative.lite.sdk.models;

public final class LzvwW
{
}
