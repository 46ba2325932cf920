package com.facebook.internal;

/**
 * The owner that app.ads.ConsumerDispatcher's mode-11 consumer is made for; the consumer keeps
 * nothing of it, so no member is read.
 */
public final class DispatcherOwner {
}
