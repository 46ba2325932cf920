/*
 * Event holding a path string and a boolean that stays mutable after it is created.
 */
package com.bririzo.tools.ai.base

class UpdateStatusTranslate(val path: String, var boolean: Boolean) : BaseEvent()
