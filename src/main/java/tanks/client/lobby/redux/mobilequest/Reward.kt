/*
 * Describes one quest reward; every field except preview has a default, so each Reward must be
 * given a preview.
 */
package tanks.client.lobby.redux.mobilequest

import alternativa.resources.types.ImageResource

data class Reward(
        val step: Int = 0,
        val count: Int = 0,
        val name: String = "",
        val hint: String = "",
        val preview: ImageResource
)
