/*
 * Builds a grid header for one shop category that shows its name and description and keeps its id
 * in categoryId. The only constructor stores the id, inflates shop_category_description into
 * itself and fills both text views. It then sets GridLayout parameters so the block spans three
 * columns at full width.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ShopCategoryDescription : ConstraintLayout {

    /**
     * Set once in the constructor and read-only afterwards.
     */
    val categoryId: Long

    constructor(categoryName: String, categoryDescription: String, categoryId: Long, context: Context) : super(context, null) {
        this.categoryId = categoryId
        initializeViews(categoryName, categoryDescription, context)
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context
     * the current context for the view.
     */
    private fun initializeViews(categoryName: String, categoryDescription: String, context: Context) {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.shop_category_description, this)

        val shopCategoryName = v.findViewById<TextView>(R.id.shop_categories_name)
        shopCategoryName.text = categoryName

        val shopCategoryDescription = v.findViewById<TextView>(R.id.shop_categories_description)
        shopCategoryDescription.text = categoryDescription

        val lp = GridLayout.LayoutParams()
        // These parameters assume the parent is a GridLayout; spec(0, 3) places the view at column
        // 0 and spans 3 columns.
        lp.columnSpec = GridLayout.spec(0, 3)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = lp
    }

}
