package app.dispatch2

import java.util.concurrent.CancellationException

/** Thrown into a work request's job when its worker is stopped; reason is the stop reason code. */
class StopException(val reason: Int) : CancellationException("The worker was stopped")
