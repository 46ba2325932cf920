package app.telemetry;

import java.util.Iterator;
import java.util.Map;

import coroutine.BaseContinuation;

import sync.MutexHandle;

public final class SuspendingContinuation extends BaseContinuation {
  public Object L$1;
  public Object suspendResult;
  public int labelBits;
  public final SuspendHandler owner;
  public TelemetryTarget target;
  public MutexHandle listener;
  public Map extras;
  public Iterator iterator;
  public Map attributes;

  public SuspendingContinuation(SuspendHandler owner, BaseContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.suspendResult = $result;
    // Sets the sign bit, keeping the low 31 bits, before re-entering owner.handle with this frame.
    this.labelBits |= Integer.MIN_VALUE;
    return this.owner.handle(this);
  }
}
