package support

/**
 * A dialog fragment of the support screens; FragmentHelper finds the topmost one.
 */
interface DonationDialog
