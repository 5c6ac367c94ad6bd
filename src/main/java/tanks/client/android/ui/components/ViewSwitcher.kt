/*
 * Shows one child of view by id after hiding every listed id with hideFlag; with ids a, b, c,
 * switchTo(b) hides a and c and shows b.
 */
package tanks.client.android.ui.components

import android.view.View

class ViewSwitcher(val view: View, viewResIds: IntArray, private val hideFlag: Int = View.GONE) {

    private val viewResIdList = viewResIds.asList()

    fun switchTo(viewResId: Int) {
        viewResIdList.forEach { getView(it).visibility = hideFlag }
        getView(viewResId).visibility = View.VISIBLE
    }

    private fun getView(viewResId: Int): View =
        view.findViewById(viewResId)
}
