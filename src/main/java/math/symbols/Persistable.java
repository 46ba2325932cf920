package math.symbols;

import java.io.Serializable;

/**
 * Serializable marker interface.
 */
public interface Persistable extends Serializable {}
