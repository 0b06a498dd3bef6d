/*
 * Carries old and new row lists together with a DiffUtil result; either list may be null.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

data class RowDiffResult (

    val oldRows: List<ListItem>?,

    val newRows: List<ListItem>?,

    val result: DiffUtil.DiffResult
) {

    override fun toString(): String {
        return "RowDiffUtilResult(oldRows=$oldRows, newRows=$newRows, result=$result)"
    }
}
