package alternativa.init

import com.obraro.mobile.dropLeftoverServices
import com.obraro.mobile.onSpaces
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.tutorial.TutorialGame
import alternativa.tanks.battle.tutorial.bot.TargetPracticeBot
import alternativa.tanks.battle.tutorial.bots.BotMovementController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.BattleEntity
import com.minofen.redux.model.ReduxToModelGatewayImpl
import kotlin.jvm.internal.CallableReference
import kotlin.reflect.KClass
import projects.tanks.battlefield.R
import android.view.MotionEvent
import alternativa.tanks.models.weapons.targeting.AbstractTargetHighlightComponent
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import com.minofen.redux.model.ReduxToModelGateway
import com.obraro.mobile.DataCenterInformation
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import server.StartData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.math.cos
import kotlin.math.sin

/**
 * The offline battle tutorial as GameInitialization plays it on a first start: from the app's
 * assets, before the program reaches for the game server.
 */
@RunWith(RobolectricTestRunner::class)
// GameInitialization starts the program once per process, and the test run is one process to each
// Robolectric sandbox: an instrumented package of its own gives this test a sandbox, and so a first
// start, apart from MainActivityTest's.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["alternativa.init.tutorial"])
class TutorialSupportTest {

    private var server: StandInServer? = null

    /** The game server's port the start tries after the tutorial, and the program once started. */
    private var freePort = 0
    private var host: ProgramHost? = null

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun clearServerSetting() {
        host?.let { host ->
            // Failed before its game server was up, the start would go on trying the cluster every
            // 5 s through later tests once the tutorial is over: the server comes up on that port.
            if (server == null) {
                server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), freePort).start()
                host.runUntil(60_000) { host.screenName()?.startsWith("EntranceFragment") == true }
            }
            host.stop()
        }
        server?.stop()
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    /**
     * A first start (no stored tutorial completion) shows the battle screen with the tutorial; the
     * tutorial's world, built from the assets' map and tank models, ticks and moves its tanks. Its
     * stages follow one another as the player does what each asks, up to the battle, where the bots
     * drive. Skipping the tutorial stores it as complete and ends the battle, and the start goes on
     * towards the game server.
     */
    @Test
    fun aFirstStartPlaysTheTutorialBattleFromTheAssetsUntilItIsComplete() {
        // Nobody listens on this port: the start after the tutorial can't reach the cluster.
        freePort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:$freePort")
        val storage = StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage
        // This player has turned auto fire off in the settings: the tutorial's battle then ends only
        // when the player shoots, not on its own before the bots have driven.
        storage.putBoolean("ControlsSettings::autoFire", false)

        val host = ProgramHost.launch().also { this.host = it }

        assertTrue(host.runUntil(60_000) {
            host.screenName()?.let { it.startsWith("BattleFragment") && "BattleTutorialFragment" in it } == true &&
                battleRenderer() != null
        })
        val scene = sceneOf(battleRenderer()!!)
        val before = positions(scene)
        assertTrue(host.runUntil(30_000) {
            val now = positions(scene)
            now.any { (shown, position) -> before[shown]?.let { it != position } == true }
        })

        // The player goes through the stages: drives by the stick to the point shown, turns the
        // camera by swipes until the target bot is locked, fires at it with the shot button until it
        // is destroyed, and drives by the stick over the dropped repair kit; then the battle's bots
        // drive.
        val world = tutorialWorld()
        assertTrue(host.runUntil(30_000) { message() == text(R.string.tutorial_chassis_control) })
        // The point lies where TankMovementStage shows it.
        driveByTheStick(host, world, 271f, 1521f, "the point was not reached by the stick") {
            message() != text(R.string.tutorial_chassis_control)
        }
        assertTrue(host.runUntil(30_000) { message() == text(R.string.tutorial_camera_control) })
        val target = onSpaces { tanks(world, TargetPracticeBot::class).single() }
        assertTrue(host.runUntil(30_000) { onSpaces { target.getComponent(TankComponent::class).isTankAlive() } })
        swipeUntilTheTargetIsLocked(host, world)
        // The shot button turns firing on with a tap and off with the next.
        host.tap(R.id.right_shot_button)
        assertTrue(host.runUntil(30_000) { message() == text(R.string.tutorial_bonus_pickup) })
        host.tap(R.id.right_shot_button)
        // The kit lies where BonusPickupStage drops it when the tank is far from there.
        driveByTheStick(host, world, -243f, 2714f, "the kit was not picked up by the stick") {
            message() != text(R.string.tutorial_bonus_pickup)
        }
        assertTrue(host.runUntil(30_000) { message() == text(R.string.tutorial_battle, 3) })
        // Each bot's way driven: the sum of its small steps, leaving out respawns elsewhere.
        val driven = HashMap<BattleEntity, Float>()
        val last = HashMap<BattleEntity, Vector3>()
        assertTrue(host.runUntil(30_000) {
            onSpaces {
                for (bot in tanks(world, BotMovementController::class)) {
                    val position = bot.getComponentOrNull(TankBodyComponent::class)?.body?.state?.position ?: continue
                    val step = last[bot]?.distanceXY(position) ?: 0f
                    if (step < 300f) driven[bot] = (driven[bot] ?: 0f) + step
                    last[bot] = position.clone()
                }
            }
            driven.values.any { it > 500f }
        })

        // The player skips the rest: Skip, and yes in the dialog that asks.
        host.click(R.id.btnSkipTutorial)
        assertTrue(host.runUntil(30_000) { host.shownButton(text(R.string.yes)) != null })
        host.click(host.shownButton(text(R.string.yes))!!)
        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("BattleFragment") == false })
        assertTrue(storage.getBoolean("battle_tutorial_complete", false))
        // The start tries the cluster again and again until it is reached: the game server comes
        // up on that port, so its tries end with the test rather than go on through the run.
        server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), freePort).start()
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("EntranceFragment") == true })
    }

    /**
     * Swipes the screen leftwards a little at a time, as a player turns the camera looking for the
     * target, and holds still while the sight is on it, until the stage takes the target as locked.
     */
    private fun swipeUntilTheTargetIsLocked(host: ProgramHost, world: World) {
        val shooting = text(R.string.tutorial_shooting)
        val root = host.activity.window.decorView
        val y = root.height * 0.35f
        repeat(20) {
            var x = root.width * 0.6f
            host.touch(MotionEvent.ACTION_DOWN, x, y)
            repeat(10) {
                // Locked, the sight stays where it is for the shots.
                if (message() == shooting) return@repeat
                x -= 12f
                host.touch(MotionEvent.ACTION_MOVE, x, y)
                host.runUntil(150) { message() == shooting }
                if (onSpaces { world.findEntityByTag("LocalTank")!!.getComponent(AbstractTargetHighlightComponent::class).hasTargets }) {
                    host.runUntil(2_000) { message() == shooting }
                }
            }
            host.touch(MotionEvent.ACTION_UP, x, y)
            if (message() == shooting) return
        }
        assertTrue("the target was not locked by swipes", message() == shooting)
    }

    /**
     * Holds the stick pushed towards ([toX], [toY]), as the player steers by the pointer shown over
     * it: the hover hull moves relative to the camera, so the push is the point's bearing from the
     * camera's heading, set anew as the tank moves, until the stage is [done].
     */
    private fun driveByTheStick(host: ProgramHost, world: World, toX: Float, toY: Float, failure: String, done: () -> Boolean) {
        val stick = host.shownView(projects.tanks.battlefield.hud.R.id.chassis_stick_background) ?: error("no stick shown")
        val at = IntArray(2).also { stick.getLocationInWindow(it) }
        val x = at[0] + stick.width / 2f
        val y = at[1] + stick.height / 2f
        host.touch(MotionEvent.ACTION_DOWN, x, y)
        assertTrue(failure, host.runUntil(30_000) {
            val bearing = onSpaces {
                val tank = world.findEntityByTag("LocalTank")!!.getComponent(TankBodyComponent::class).body.state.position
                BattleUtils.getDirectionAngle(Vector3(toX - tank.x, toY - tank.y, 0f)) -
                    BattleUtils.getDirectionAngle(world.camera.forwardAxis)
            }
            // Up on the stick is the camera's heading; an angle to the left of it is a push left.
            host.touch(MotionEvent.ACTION_MOVE, x - sin(bearing) * stick.width / 2f, y - cos(bearing) * stick.height / 2f)
            host.runUntil(200, done)
        })
        host.touch(MotionEvent.ACTION_UP, x, y)
    }

    private fun message(): String? = gateway().store.state.battleTutorialState.message

    private fun text(id: Int, vararg arguments: Any): String = RuntimeEnvironment.getApplication().getString(id, *arguments)

    /** The tutorial's world: the game waits for the tutorial's end through its own listener. */
    @Suppress("UNCHECKED_CAST")
    private fun tutorialWorld(): World {
        val listeners = ReduxToModelGatewayImpl::class.java.getDeclaredField("listeners")
            .apply { isAccessible = true }.get(gateway()) as Map<KClass<*>, Set<Any>>
        val game = (listeners.getValue(BattleTutorialActions.DeactivateTutorial::class).single() as CallableReference).boundReceiver
        return TutorialGame::class.java.getDeclaredField("world").apply { isAccessible = true }.get(game) as World
    }

    /** The world's tanks that have a [component], such as one of the bots' own. */
    @Suppress("UNCHECKED_CAST")
    private fun tanks(world: World, component: KClass<out EntityComponent>): List<BattleEntity> =
        (World::class.java.getDeclaredField("entities").apply { isAccessible = true }.get(world) as List<BattleEntity>)
            .filter { it.hasComponent(component) }

    @Suppress("UNCHECKED_CAST")
    private fun gateway() = OSGi.instance.getService(ReduxToModelGateway::class) as ReduxToModelGateway<TOState>

    private fun battleRenderer(): GLSurfaceViewRenderer? = gateway().store.state.battleViewState.renderer

    /** The root of the scene that the battle screen draws. */
    private fun sceneOf(renderer: GLSurfaceViewRenderer): Object3DContainer =
        GLSurfaceViewRenderer::class.java.getDeclaredField("sceneRoot")
            .apply { isAccessible = true }.get(renderer) as Object3DContainer

    /** Where each object of the scene stands now. */
    private fun positions(scene: Object3DContainer): Map<Object3D, List<Float>> {
        val positions = HashMap<Object3D, List<Float>>()
        scene.processChildrenHierarchy { positions[it] = listOf(it.x, it.y, it.z) }
        return positions
    }
}
