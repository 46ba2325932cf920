package com.bririzo.tools.ai.utils

import jz.b
import p1.j_2
import app.heartbeat.k_2
import qy.h_2
import zy.d_2

object Rxbus {
    private val publisher = b()

    // Keeps only the published events of the given type and casts them to it.
    fun <T> listen(eventType: Class<T>): h_2<T> = d_2(d_2(publisher, k_2(eventType), 0), j_2(eventType), 1)
    /**
     * Any object can be published. Only listeners whose type matches receive it.
     */
    fun publish(event: Any) = publisher.onNext(event)
}
