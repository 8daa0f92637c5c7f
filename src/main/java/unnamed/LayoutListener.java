package unnamed;

public interface LayoutListener<T> {
    void accept(T value);
}
