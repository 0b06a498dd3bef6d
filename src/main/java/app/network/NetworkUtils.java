/*
 * Static helpers for requests. One maps method codes to HTTP verb names; the other appends a step
 * to a list and builds a Pipeline.
 */
package app.network;

import java.util.ArrayList;

import app.pipeline.Pipeline;
import app.pipeline.PipelineStep;
import app.pipeline.StepProcessor;

public final class NetworkUtils {

    /**
     * 1 gives POST, 2 gives GET and 3 gives PUT. Any other code raises a NullPointerException.
     */
    public static String methodName(int methodType) {
        if (methodType == 1) {
            return "POST";
        } else if (methodType == 2) {
            return "GET";
        } else if (methodType == 3) {
            return "PUT";
        }
        throw null;
    }

    public static Pipeline enqueue(ArrayList list, PipelineStep request, ArrayList originalEncodedList, ArrayList originalResponseList, StepProcessor processor) {
        // The list is changed in place. The Pipeline receives only the two other lists and the
        // processor.
        list.add(request);

        return new Pipeline(originalEncodedList, originalResponseList, processor);
    }
}
