/*
 * Memberless marker placing Identifiable between Persistable and Storable in the hierarchy.
 */
package app.model2

interface Identifiable : Persistable
