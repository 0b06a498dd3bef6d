package support

/**
 * A fragment that handles activity results for the fragments nested in it.
 */
interface ActivityResultRunnable
