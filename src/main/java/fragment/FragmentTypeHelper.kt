package fragment

/**
 * The FragmentHelper kind for which isFragmentType() is true.
 */
open class FragmentTypeHelper : FragmentHelper()
