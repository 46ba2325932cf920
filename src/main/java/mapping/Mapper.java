package mapping;

/**
 * Maps one value to another (DispatchListener, OptionsViewer).
 */
public interface Mapper {
    Object apply(Object value);
}
