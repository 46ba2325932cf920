package com.bririzo.tools.ai.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object Rxbus {
    private val publisher = PublishSubject.create<Any>()

    // Keeps only the published events of the given type and casts them to it.
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publisher.filter { eventType.isInstance(it) }.map { eventType.cast(it) }
    /**
     * Any object can be published. Only listeners whose type matches receive it.
     */
    fun publish(event: Any) = publisher.onNext(event)
}
