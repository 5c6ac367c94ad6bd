/*
 * Action carrying three image resources used as icons, one in each field.
 */
package tanks.client.lobby.redux.partners

import alternativa.resources.types.ImageResource
import com.minofen.redux.Action

internal data class AsiasoftInitIcon(val asiasoftPlayIdIcon: ImageResource, val asiasoftGoogleIcon: ImageResource, val asiasoftFacebookIcon: ImageResource): Action
