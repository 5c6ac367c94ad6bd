/*
 * Runs the offline battle tutorial from Android assets and tells callers whether it still needs
 * playing, based on the lobby Redux store. playTutorial switches to Dispatchers.space and refuses
 * to start a second run while one is active. It builds one asset file loader that both the game
 * and the resource metadata registry use. It registers the game-types catalog and the registry in
 * OSGi and turns on the asset data provider factory. After the game, its finally block clears both
 * flags, even if the game throws.
 */
package alternativa.init

import alternativa.ServiceDelegate
import alternativa.client.space
import alternativa.osgi.OSGi
import alternativa.resources.loader.impl.AndroidAssetDataProviderFactory
import alternativa.resources.loader.impl.AndroidAssetFileLoader
import alternativa.tanks.battle.tutorial.TutorialGame

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry

import tanks.client.lobby.redux.TOState

/**
 * Set and cleared only inside playTutorial; guards against a second concurrent run.
 */
private var isTutorialActive: Boolean = false

private val context: Context by ServiceDelegate()
private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

/**
 * Stays true until the store's battle tutorial state marks the tutorial complete.
 */
fun shouldPlayTutorial() = !gateway.store.state.battleTutorialState.isTutorialComplete

suspend fun playTutorial() {
    withContext(Dispatchers.space) {
        // A second call while a run is active fails at once instead of waiting.
        if (isTutorialActive) {
            throw RuntimeException("Tutorial already running")
        }
        isTutorialActive = true
        val assets = context.assets
        val loader = AndroidAssetFileLoader(assets)
        val game = TutorialGame(loader)

        val resourceLoader = ResourceMetadataRegistry.load(loader)
        val gameTypes = GameTypesCatalog.create(loadAssetFile("config/gametypes.json"))

        val osgi = OSGi.instance
        // Both services are registered before game.run starts.
        osgi.registerService(GameTypesCatalog::class, gameTypes)
        osgi.registerService(ResourceMetadataRegistry::class, resourceLoader)

        // Enabled only for the lifetime of the run; the finally block below switches it back off.
        AndroidAssetDataProviderFactory.isEnabled = true
        try {
            game.run()
        } finally {
            isTutorialActive = false
            AndroidAssetDataProviderFactory.isEnabled = false
        }
    }
}

private fun loadAssetFile(path: String): String {
    // The use block closes the reader and the asset stream; the whole file is read with the
    // platform default charset.
    return InputStreamReader(context.assets.open(path)).use { it.readText() }
}
