/*
 * Empty interface with no methods; it serves only as a type tag.
 */
package app.activity;

public interface Marker {

}
