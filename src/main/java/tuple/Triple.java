/*
 * Holds three untyped values that are set once in the constructor, has no setters, and returns
 * each as Object, so callers must cast.
 */
package tuple;

public class Triple {
    private Object first;
    private Object second;
    private Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object getThird() {
        return this.third;
    }

    public Object getSecond() {
        return this.second;
    }

    public Object getFirst() {
        return this.first;
    }
}
