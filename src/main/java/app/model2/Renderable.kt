/*
 * Memberless marker extending Persistable directly, so a Renderable is not Identifiable.
 */
package app.model2

interface Renderable : Persistable
