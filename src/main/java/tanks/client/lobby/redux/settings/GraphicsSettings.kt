/*
 * Holds the graphics quality, NORMAL by default, and stores it by enum name through the
 * StoredSettings save and load hooks.
 */
package tanks.client.lobby.redux.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.osgi.service.storage.Storage

data class GraphicsSettings(val quality: GraphicsQuality = GraphicsQuality.NORMAL) : StoredSettings<GraphicsSettings>() {

    override fun doSave(edit: Storage) {
        saveToStorage(edit, ::quality, quality)
    }

    override fun doLoad(): GraphicsSettings {
        val name = getString(::quality, quality.name)
        // valueOf throws if the stored name matches no GraphicsQuality constant.
        return GraphicsSettings(quality = GraphicsQuality.valueOf(name))
    }

}
