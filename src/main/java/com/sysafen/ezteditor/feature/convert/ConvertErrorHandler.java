/*
 * Completion callback that takes a cause and passes it, with the model and the job captured at
 * construction, to the clear step that kind selects.
 */
package com.sysafen.ezteditor.feature.convert;

import kotlinx.coroutines.Job;

public final class ConvertErrorHandler implements kotlin.jvm.functions.Function1 {
    public ConvertErrorHandler(ConvertViewModel model, Job task, int kind) {
        this.kind = kind;
        this.model = model;
        this.task = task;
    }

    @Override
    public final Object invoke(Object cause) {
        switch (kind) {
        // A null cause passes the Throwable cast unchanged. The handler's own result is dropped
        // and Unit is returned instead.
        case 0: ConvertViewModel.clearTableAnalysisJob(model, task, (Throwable) cause); return kotlin.Unit.INSTANCE;
        default: ConvertViewModel.clearStartJob(model, task, (Throwable) cause); return kotlin.Unit.INSTANCE;
        }
    }

    public final int kind;
    public final ConvertViewModel model;
    public final Job task;
}
