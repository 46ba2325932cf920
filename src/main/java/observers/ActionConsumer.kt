package observers

import functions.Consumer2
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Subscriber of a one-answer request such as TedPermissionBuilder.asObservable(): the answer goes
 * to [onSuccess], an error to [onError].
 */
class ActionConsumer(onSuccess: Consumer2, onError: Consumer2) :
    SingleObserver<Any> by ConsumerSingleObserver<Any>({ onSuccess.accept(it) }, { onError.accept(it) })
