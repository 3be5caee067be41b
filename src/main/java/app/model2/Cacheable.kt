/*
 * Memberless marker; any Cacheable is also Storable, Identifiable and Persistable.
 */
package app.model2

interface Cacheable : Storable
