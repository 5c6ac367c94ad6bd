/*
 * Builds, runs and tears down the tutorial battle on the sandbox map. run() creates a completion
 * signal, builds the world and then suspends on that signal. createWorld wires up the renderer,
 * audio, input and World, loads bonus data, map resources, private map data and a billboard
 * texture, and parses the map into collision and render geometry. It then creates the tutorial
 * entity with a navmesh read from the app assets, activates the tutorial through the redux gateway
 * and starts ticking. When DeactivateTutorial arrives, onComplete resets the view and closes the
 * world before completing the signal, which lets run() return.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.client.space
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.A3DPrograms
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.handler.PlatformHandler
import alternativa.resources.loader.impl.FileLoader
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.TextureResource
import alternativa.tanks.World
import alternativa.tanks.battle.battlemap.BattleMapParser
import alternativa.tanks.battle.map.MapResources
import alternativa.tanks.battle.map.PrivateMapData
import alternativa.tanks.battle.map.SkyboxConfig
import alternativa.tanks.battle.tutorial.bonuses.BonusDataCache
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.camera.flycamera.FlyCameraEntity
import alternativa.tanks.engine3d.BattlePrograms
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.models.plus
import alternativa.tanks.sound.SoundListenerController
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import java.io.InputStreamReader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.loadResources
import platform.client.resource.getResourceInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.HSVOffsetMaterial

class TutorialGame(
    private val fileLoader: FileLoader
) {
    private val resourceRegistry: ResourceRegistry by ServiceDelegate()
    private val resourceMetadataRegistry: ResourceMetadataRegistry by ServiceDelegate()
    private val gameTypesCatalog: GameTypesCatalog by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val spaceHandler: PlatformHandler by ServiceDelegate("spaces")
    private val audioHandler: PlatformHandler by ServiceDelegate("audio")
    private val context: Context by ServiceDelegate()
    private val input: Input by ServiceDelegate()
    /**
     * Both fields are read by onComplete: deferred must exist before the world is built, and world
     * is assigned only once createWorld returns, while the launched coroutine reads it later.
     */
    private lateinit var deferred: CompletableDeferred<Unit>
    private lateinit var world: World

    companion object {
        /**
         * Metadata id of the billboard texture that is handed to the map parser.
         */
        private const val BILLBOARD_ID = 500068000L
    }

    // Suspends until the tutorial is deactivated and the world is closed.
    suspend fun run() {
        alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender.onApplicationLoadStart()
        deferred = CompletableDeferred()
        world = createWorld()
        // Returns only after onComplete has closed the world and completed this signal.
        deferred.await()
    }

    private suspend fun createWorld(): World {
        val glSurfaceViewRenderer = createGLSurfaceViewRenderer()
        val audioService = AudioService(context, audioHandler).apply {
            setActive(true)
        }
        val inputManager = InputManager(input)
        val world = World(spaceHandler, glSurfaceViewRenderer, inputManager, audioService).apply {
            addTickFunction(SoundListenerController(this.camera, audioService))
        }
        // Runs after the InputManager has been built over the same Input service.
        input.removeMappings()
        val bonusDataCache = BonusDataCache.load(resourceRegistry, resourceMetadataRegistry, gameTypesCatalog)
        val mapResources = loadMapResources()
        val privateMapData = PrivateMapData.load(mapResources.mapResource, fileLoader)
        val billboard = loadBillboard()
        val textureResourcesRegistry =
            TextureResourcesRegistry()
        // The parse result supplies collision shapes, render geometry and map bounds, which are
        // applied to the world in the block below.
        val mapParseData = BattleMapParser(
            textureResourcesRegistry,
            resourceRegistry
        ).parseMap(mapResources.mapResource, billboard)
        world.apply {
            setCollisionGeometry(mapParseData.collisionShapes)
            setTankMapGeometry(mapParseData.mapGeometry)
            setMapParameters(World.MapParams(1000f, mapParseData.mapBounds))

            val navmeshString: String = getNavmeshString()
            // TutorialConfig and SkyboxConfig are merged with plus into one entity configuration.
            createEntity(
                TutorialConfig(
                    privateMapData,
                    bonusDataCache,
                    navmeshString
                ) + SkyboxConfig(mapResources)
            )
        }
        FlyCameraEntity.create(world)
        // The activation is dispatched first, and the deactivation handler is registered
        // afterwards on the same gateway.
        gateway.apply {
            dispatch(BattleTutorialActions.ActivateTutorial)
            subscribe(BattleTutorialActions.DeactivateTutorial::class, ::onComplete)
        }
        alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender.onTutorialStart()
        // Ticking starts only after geometry, entities, the camera and the subscription are all in
        // place.
        world.startTicking()
        return world
    }

    private fun createGLSurfaceViewRenderer(): GLSurfaceViewRenderer {
        // The renderer is always created at NORMAL graphics quality over a freshly built program
        // registry.
        return GLSurfaceViewRenderer(Renderer(createProgramsRegistry(), GraphicsQuality.NORMAL))
    }

    /**
     * Registers the engine, battle and HSV offset material shader programs into one registry for
     * the Renderer.
     */
    private fun createProgramsRegistry(): alternativa.engine3d.ProgramsRegistry {
        return alternativa.engine3d.ProgramsRegistry().apply {
            A3DPrograms.register(this)
            BattlePrograms.register(this)
            register(HSVOffsetMaterial.ProgramSources)
        }
    }

    private fun onComplete(action: BattleTutorialActions.DeactivateTutorial) {
        // Removes this handler first, so a later DeactivateTutorial does not repeat the teardown;
        // a bound reference to the same function on the same instance compares equal.
        gateway.unsubscribe(BattleTutorialActions.DeactivateTutorial::class, ::onComplete)
        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.Loader()))
        gateway.dispatch(BattleViewActions.ResetElementsVisibility)
        gateway.dispatch(BattleViewActions.DestroyBattleView)
        alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender.onLobbyLoadStart()
        // close runs on the space dispatcher, and the signal is completed only after it, so run()
        // cannot return while the world is still open.
        GlobalScope.launch(Dispatchers.space) {
            world.close()
            deferred.complete(Unit)
        }
    }

    private suspend fun loadMapResources(): MapResources {
        // The tutorial always uses this one fixed game type for its map.
        val gameType = gameTypesCatalog.getGameType("Map/Small/Sandbox/Sandbox")
        return MapResources.load(gameType, resourceRegistry, resourceMetadataRegistry)
    }

    private suspend fun loadBillboard(): TextureResource {
        val metadata = resourceMetadataRegistry.getResourceMetadata(BILLBOARD_ID)
        val resource = resourceRegistry.createResource(metadata.getResourceInfo())
        // Suspends until the resource has loaded; the cast throws ClassCastException if the
        // metadata describes anything other than a texture.
        loadResources(listOf(resource))
        return resource as TextureResource
    }

    /**
     * Reads the whole asset as text; use closes the reader and, with it, the asset stream.
     */
    private fun getNavmeshString(): String = context.assets.open("navmesh_sandbox.json").let { inputStream ->
        InputStreamReader(inputStream)
            .use { it.readText() }
    }
}
