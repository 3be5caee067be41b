package app.model2

/**
 * The root of the model interfaces: Identifiable and Renderable extend it; it declares no members.
 */
interface Persistable
