package com.briteto.ebook;

public final class SuspendCallback extends zz.i_2 implements h00.p_2 {
    public final int mode;
    public final Callback2 callback;

    /**
     * The arity 2 passed to super matches the two arguments of invoke.
     */
    public SuspendCallback(Callback2 callback, xz.e_2 completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final xz.e_2 create(Object value, xz.e_2 completion) {
        // Mode 0 is kept. Every other mode comes back as 1.
        switch (mode) {
            case 0:
                return new SuspendCallback(callback, completion, 0);
            default:
                return new SuspendCallback(callback, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SuspendCallback cb = (SuspendCallback) create((t00.s_2) p1, (xz.e_2) p2);
        tz.a0_2 unit = tz.a0_2.a;
        cb.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yz.a_2 coroutineSingletons = yz.a_2.COROUTINE_SUSPENDED;
        ki.j_2.a0(result);
        // The callback always receives null, and the method returns unit without suspending.
        callback.onComplete(null);
        return tz.a0_2.a;
    }
}
