/*
 * Abstract type with no fields or methods of its own.
 */
package ml.label;

public abstract class ModelBase {
}
