/*
 * Builds one loot-box reward tile as soon as it is constructed: it inflates garage_lootbox_reward
 * into itself and fills the name text right away. The preview bitmap is set only when the callback
 * passed to the reward image's loadImageFromUIThread runs, so the name and the picture are filled
 * at different moments.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import tanks.client.html5.mobile.lobby.components.R

class GarageLootBoxReward(lootBoxReward: ContainerGivenItem, context: Context) :
    ConstraintLayout(context) {

    init {
        initializeViews(lootBoxReward, context)
    }

    private fun initializeViews(
        lootBoxReward: ContainerGivenItem,
        context: Context?
    ) {
        val inflater: LayoutInflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this container as root, inflate attaches the layout and returns the container
        // itself, so the lookups below search the tile's children.
        val view: View = inflater.inflate(R.layout.garage_lootbox_reward, this)
        lootBoxReward.image.loadImageFromUIThread { image ->
            view.findViewById<ImageView>(R.id.garage_lootbox_reward_preview).setImageBitmap(image.data)
        }
        view.findViewById<TextView>(R.id.garage_lootbox_reward_name).text = lootBoxReward.name
    }
}
