package com.sellerex.id.view

/**
 * Maps an item position to its text. Each position must return a non-null string.
 */
interface LabelProvider {
    /**
     * Returns the label text for the item at [position].
     */
    fun getLabel(position: Int): String
}
