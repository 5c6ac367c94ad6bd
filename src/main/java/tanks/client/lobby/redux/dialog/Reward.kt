/*
 * One reward dialog entry; previewResourceId defaults to 0, while previewResource defaults to
 * null.
 */
package tanks.client.lobby.redux.dialog

import alternativa.resources.types.ImageResource

data class Reward(val count: Int = 0, val previewResource: ImageResource? = null, val previewResourceId: Int? = 0)
