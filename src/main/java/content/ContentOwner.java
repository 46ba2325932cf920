package content;

/**
 * The owner of an HWPX value holder (app.sollalia.model.ValueHolder): the holder keeps it and
 * hands it on to its copies; nothing of it is read.
 */
public interface ContentOwner {
}
