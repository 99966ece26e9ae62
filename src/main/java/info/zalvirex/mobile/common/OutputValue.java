package info.zalvirex.mobile.common;

/**
 * Holder through which a method hands a value back to its caller besides its return value.
 */
public class OutputValue<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
