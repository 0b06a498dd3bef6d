/*
 * Holds a static raw map that FontLoadRunnable uses to cache Typefaces by font asset path.
 */
package com.sellerex.titan;

import java.util.HashMap;

public final class TypefaceCache
{
    public static final HashMap typefaceMap = new HashMap();
}
