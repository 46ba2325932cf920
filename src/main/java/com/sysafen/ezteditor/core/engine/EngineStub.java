/*
 * Declares an empty final class with no fields or methods.
 */
package com.sysafen.ezteditor.core.engine;

public final class EngineStub {
}
