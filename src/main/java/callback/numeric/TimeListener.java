/*
 * Callback interface receiving a boxed time value together with an integer type code.
 */
package callback.numeric;

public interface TimeListener {
    void accept(Long time,int type);
}
