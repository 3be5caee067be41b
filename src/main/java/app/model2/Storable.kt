/*
 * Memberless marker; any Storable is Identifiable, and Cacheable builds on it.
 */
package app.model2

interface Storable : Identifiable
