package tuple;

public class Triple {
    private Object e1;
    private Object e2;
    private Object e3;

    public Triple(Object first, Object second, Object third) {
        this.e1 = first;
        this.e2 = second;
        this.e3 = third;
    }

    public Object getThird() {
        return this.e3;
    }

    public Object getSecond() {
        return this.e2;
    }

    public Object getFirst() {
        return this.e1;
    }
}
