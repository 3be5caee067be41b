/*
 * Declares a pair of no-argument callbacks, one for show and one for hide.
 */
package ad.element;

public interface ElementCallbacks {
    void onShow();

    void onHide();
}
