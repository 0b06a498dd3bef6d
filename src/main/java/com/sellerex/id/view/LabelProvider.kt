package com.sellerex.id.view

/**
 * Maps an item position to its text; null shows no label for that position.
 */
interface LabelProvider {
    /**
     * Returns the label text for the item at [position].
     */
    fun getLabel(position: Int): String?
}
