/*
 * Holds an optional preview image for a kit with a single item.
 */
package tanks.client.lobby.redux.shop

import alternativa.resources.types.ImageResource

data class SingleItemKit(
    val previewImageUrl: ImageResource? = null
)
