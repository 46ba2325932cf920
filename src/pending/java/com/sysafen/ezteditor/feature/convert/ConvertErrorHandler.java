package com.sysafen.ezteditor.feature.convert;

import t00.o1_2;

public final class ConvertErrorHandler implements kotlin.jvm.functions.Function1 {
    public ConvertErrorHandler(ConvertViewModel model, o1_2 task, int kind) {
        this.kind = kind;
        this.model = model;
        this.task = task;
    }

    @Override
    public final Object invoke(Object p1) {
        // A null argument passes the Throwable cast. Kind 0 clears the table-analysis job, any
        // other kind the start job.
        switch (kind) {
        case 0: return ConvertViewModel.clearTableAnalysisJob(model, task, (Throwable) p1);
        default: return ConvertViewModel.clearStartJob(model, task, (Throwable) p1);
        }
    }

    public final int kind;
    public final ConvertViewModel model;
    public final o1_2 task;
}
