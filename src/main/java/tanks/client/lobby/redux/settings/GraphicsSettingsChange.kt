/*
 * Action carrying a new graphics quality for graphicsSettingsReducer to apply.
 */
package tanks.client.lobby.redux.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import com.minofen.redux.Action

class GraphicsSettingsChange(val quality: GraphicsQuality) : Action
