/*
 * A Kotlin coroutine state frame for owner.getRegisteredSubscribers. Its public fields keep that
 * function's local values, such as the target, mutex, maps and iterator, alive across suspension.
 * When resumed, invokeSuspend stores the result, flags labelBits, and calls the function again
 * with this same frame so it can pick up where it left off.
 */
package app.telemetry;

import java.util.Iterator;
import java.util.Map;

import com.google.firebase.sessions.api.FirebaseSessionsDependencies;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class SuspendingContinuation extends ContinuationImpl {
  public Object L$1;
  public Object suspendResult;
  public int labelBits;
  public final FirebaseSessionsDependencies owner;
  public TelemetryTarget target;
  public Mutex listener;
  public Map extras;
  public Iterator iterator;
  public Map attributes;

  public SuspendingContinuation(FirebaseSessionsDependencies owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.suspendResult = $result;
    // Sets the sign bit, keeping the low 31 bits, before re-entering owner.getRegisteredSubscribers with this frame.
    this.labelBits |= Integer.MIN_VALUE;
    return this.owner.getRegisteredSubscribers(this);
  }
}
