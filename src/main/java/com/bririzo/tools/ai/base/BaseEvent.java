/*
 * An empty class with only a no-argument constructor, for event types to extend.
 */
package com.bririzo.tools.ai.base;

public class BaseEvent {

    public BaseEvent() {
    }

}
