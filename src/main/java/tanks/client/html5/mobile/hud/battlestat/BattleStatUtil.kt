/*
 * Keeps a table's row views in step with a list of user stats, and converts a Boolean into an
 * Android view visibility constant.
 */
package tanks.client.html5.mobile.hud.battlestat

import alternativa.tanks.pop
import android.content.Context
import android.view.View
import android.widget.TableLayout
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

fun validateRowsCount(table: TableLayout, rows: MutableList<UserTableRow>, items: List<UserStat>, context: Context) {
    // At most one of the two counts is positive, and a range like 1..0 is empty, so only one loop
    // runs: 5 items against 3 rows adds 2 rows.
    val rowsToAdd = items.size - rows.size
    val rowsToRemove = rows.size - items.size
    for (addable in 1..rowsToAdd) {
        val row = UserTableRow(context)
        rows.add(row)
        table.addView(row)
    }
    for (removable in 1..rowsToRemove) {
        table.removeView(rows.pop())
    }
}

fun Boolean.toVisibility(ifTrue: Int = View.VISIBLE, ifFalse: Int = View.GONE) = if (this) ifTrue else ifFalse
