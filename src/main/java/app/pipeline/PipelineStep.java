package app.pipeline;

/** One request step queued in a pipeline. */
public interface PipelineStep {
}
