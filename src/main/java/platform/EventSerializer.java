package platform;

import java.util.List;

/**
 * Turns a batch of analytics events into the text that the events request carries.
 */
public interface EventSerializer {
    String serialize(List events);
}
