package analytics

/**
 * Where handled items come from.
 */
interface EventSource
