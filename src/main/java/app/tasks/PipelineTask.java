package app.tasks;

import app.pipeline.TaskPipeline;

/** The queued run of a pipeline owner's work. */
public final class PipelineTask extends QueuedTask {
    public PipelineTask(TaskPipeline.Owner owner) {
        super(owner.work);
    }
}
