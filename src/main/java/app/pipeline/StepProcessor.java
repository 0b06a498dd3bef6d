package app.pipeline;

/** Processes the steps of a pipeline. */
public interface StepProcessor {
}
