package app.pipeline;

import java.util.List;

/** The encoded requests and their responses, with the processor that works through them. */
public final class Pipeline {
    public final List encoded;
    public final List responses;
    public final StepProcessor processor;

    public Pipeline(List encoded, List responses, StepProcessor processor) {
        this.encoded = encoded;
        this.responses = responses;
        this.processor = processor;
    }
}
