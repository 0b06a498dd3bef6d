/*
 * Row contract with an optional name and score, which the name and score comparators cast to.
 */
package app.gamelist.rows

import app.ui.ListItem

interface NamedScoreRow : ListItem {
    val name: String?
    val score: Int?
}
