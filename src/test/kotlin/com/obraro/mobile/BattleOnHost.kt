package com.obraro.mobile

import alternativa.client.network.CommandHandler
import alternativa.client.type.IGameObject
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.allocateByteBuffer
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.configuration.TankConfiguration
import android.view.MotionEvent
import com.VIVO
import com.minofen.redux.Store
import com.vivo.unionsdk.open.VivoUnionSDK
import java.io.File
import kotlin.reflect.KClass
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import projects.tanks.resources.model.IObject3DS
import projects.tanks.android.sdk.impl.ChinaSDKService
import server.Balancer
import server.PartnerApi
import server.StandInServer
import server.StartData
import tanks.client.lobby.redux.TOState

/**
 * The program in a deathmatch of the stand-in game server, reached as a player reaches it, with
 * clicks and typing only: started ([ProgramHost]), logged in through the entrance's fields, queued
 * with the lobby's Play, until the battle screen is shown and the tank
 * is spawned in the battle's space ([logIn] stops at the lobby). The battle runs on the spaces
 * thread: [onSpaces] runs code there, and [call] hands the battle's objects a call of the game
 * server there.
 *
 * The program starts once per process, and each Robolectric sandbox is one: a test class that
 * enters a battle needs a sandbox of its own (a Config of its own, such as an instrumented package).
 */
class BattleOnHost(startData: Map<String, String> = emptyMap()) {

    /** The stand-in game server, on the start data with [startData]'s values in place of the file's. */
    private val server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH), startData), 0).start()

    /** The China build's partner API stand-in, started by [signInWithVivo] beside the game server. */
    private var partnerApi: PartnerApi? = null

    lateinit var host: ProgramHost
        private set

    @Suppress("UNCHECKED_CAST")
    val store: Store<TOState>
        get() = OSGi.getInstance().getService(Store::class) as Store<TOState>

    /** The loaded battle; on the spaces thread. */
    val battleService: BattleService
        get() = OSGi.getInstance().getService(BattleService::class)

    /** Starts the program against the stand-in and its balancer, until [screen] (the entrance unless named) is shown. */
    fun toEntrance(screen: String = "EntranceFragment") {
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:${server.port}")
        System.setProperty(DataCenterInformation.BALANCER_PROPERTY, "http://127.0.0.1:${server.port}${Balancer.PATH}")
        // This player has played the offline tutorial: the start goes straight to the server.
        StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage.putBoolean("battle_tutorial_complete", true)
        host = ProgramHost.launch()
        assertTrue("no $screen", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith(screen) == true })
    }

    /**
     * Starts the program and logs in with the start data's account [name] as a player does: the
     * licence agreement accepted if shown, login by password chosen, the fields typed, the login
     * button pressed; until the lobby is shown.
     */
    fun logIn(name: String = "tester", password: String = "secret") {
        toLoginForm()
        host.type(R.id.entrance_login_user_nick, name)
        host.type(R.id.entrance_login_user_password, password)
        host.click(R.id.entrance_login_to_user_enter_to_game)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })
    }

    /**
     * Starts the China build and signs in as its player does, with the entrance's vivo button:
     * vivo's account [name] ([openId], [authToken], an account of the start data's partner API),
     * through the partner API's stand-in; until the lobby is shown.
     */
    fun signInWithVivo(name: String, openId: String, authToken: String) {
        val api = PartnerApi(File(StartData.DEFAULT_PATH), 0).start().also { partnerApi = it }
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${api.port}")
        VivoUnionSDK.setTestAccount(name, openId, authToken, true, 30)
        toEntrance()
        assertTrue("no vivo button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.china_sdk_login_button) != null })
        host.turnMainLooper()
        host.shownView(R.id.eula_accept)?.let { host.click(it) }
        host.click(R.id.china_sdk_login_button)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })
    }

    /** Starts the program and opens the entrance's login by password (the licence agreement accepted if shown). */
    fun toLoginForm() {
        toEntrance()
        assertTrue("no way in by password", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.entrance_choose_login_by_password_button) != null })
        host.turnMainLooper()
        host.shownView(R.id.eula_accept)?.let { host.click(it) }
        host.click(R.id.entrance_choose_login_by_password_button)
        assertTrue("no login fields", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.entrance_login_user_nick) != null })
    }

    fun enter() {
        logIn()
        queue()
    }

    /** Queues with Home's Play, until the battle screen is shown and the tank is spawned. */
    fun queue() {
        assertTrue("no Play on the lobby's home", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.playButton) != null })
        host.click(R.id.playButton)
        assertTrue("no battle screen", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("BattleFragment") == true })
        assertTrue("the tank was not spawned", host.runUntil(TIMEOUT_MILLIS) {
            onSpaces { localTank()?.getComponent(TankComponent::class)?.state } == ClientTankState.ACTIVE
        })
    }

    /** Chooses the battle mode of the lobby's battle-modes button [mode] and queues for it with Play, up to the battle screen. */
    fun queueFor(mode: Int) {
        host.click(R.id.mm_battle_modes)
        assertTrue(host.runUntil(10_000) { host.shownView(mode) != null })
        host.click(mode)
        host.click(R.id.button_play)
        assertTrue("no battle screen", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("BattleFragment") == true })
    }

    /** Opens the lobby's garage with the home's turrets shortcut, then its [category] tab. */
    fun openGarageCategory(category: String) {
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.awaitTexts(category)
        host.clickText(category)
    }

    /** Opens the garage over the battle with the battle menu's Garage. */
    fun openGarageOverBattle() {
        host.click(R.id.battle_menu_button)
        // Shown first, then laid out: a finger finds the button once it has its size.
        assertTrue("no menu", host.runUntil(10_000) { (host.shownView(R.id.go_to_garage)?.height ?: 0) > 0 })
        host.click(R.id.go_to_garage)
    }

    /** Buys the garage's shown [item] (its row tapped, its purchase confirmed), until its row reads Mounted. */
    fun buyInGarage(item: String) {
        host.clickText(item)
        assertTrue("no purchase", host.runUntil(10_000) { host.shownView(R.id.purchase_button) != null })
        host.click(R.id.purchase_button)
        val yes = host.activity.getString(R.string.yes)
        assertTrue("no confirmation", host.runUntil(10_000) { host.shownViewReading(yes) != null })
        host.clickText(yes)
        assertTrue("not mounted", host.runUntil(10_000) { host.mountedItem() == item })
    }

    /** Self-destructs the tank with the battle menu's button, until the kill feed tells of it. */
    fun selfDestruct() {
        host.click(R.id.battle_menu_button)
        val selfDestruct = host.activity.getString(R.string.hud_suicide_button)
        assertTrue("no menu", host.runUntil(10_000) { host.shownViewReading(selfDestruct) != null })
        host.clickText(selfDestruct)
        assertTrue(host.runUntil(30_000) { "tester  s" in host.shownTexts() })
    }

    /**
     * Back from the garage over the battle (its left panel tapped), self-destructs the tank with the
     * battle menu's button, until the tank is built anew and active.
     */
    fun selfDestructFromGarage() {
        host.click(R.id.background_left_panel)
        assertTrue("the garage stays", host.runUntil(10_000) { host.shownView(R.id.background_left_panel) == null })
        val before = onSpaces { localTank() }
        host.click(R.id.battle_menu_button)
        val selfDestruct = host.activity.getString(R.string.hud_suicide_button)
        assertTrue("no self-destruct", host.runUntil(10_000) { (host.shownViewReading(selfDestruct)?.height ?: 0) > 0 })
        host.clickText(selfDestruct)
        assertTrue("the tank was not built anew", host.runUntil(30_000) {
            onSpaces { localTank()?.takeIf { it !== before }?.getComponent(TankComponent::class)?.state } == ClientTankState.ACTIVE
        })
    }

    /** Waits until the user's tank is active and stands still on the ground after its spawn. */
    fun awaitLanded() {
        assertTrue("the tank did not land", host.runUntil(TIMEOUT_MILLIS) {
            onSpaces {
                localTank()?.takeIf { it.getComponent(TankComponent::class).state == ClientTankState.ACTIVE }
                        ?.getComponent(TankBodyComponent::class)?.body?.state?.velocity?.let { it.length() < 1f } == true
            }
        })
    }

    /**
     * Holds the battle's stick pushed fully forward (or back, when not [forward]) until [condition]
     * holds or [timeoutMillis] pass, then lets it go; returns whether the condition held.
     */
    fun drive(forward: Boolean, timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val stick = host.shownView(projects.tanks.battlefield.hud.R.id.chassis_stick_background) ?: error("no stick shown")
        val location = IntArray(2).also { stick.getLocationInWindow(it) }
        val x = location[0] + stick.width / 2f
        val y = location[1] + stick.height / 2f
        val pushed = if (forward) y - stick.height / 2f else y + stick.height / 2f
        // The battle reads the finger once a frame: each step of the gesture gets frames of its own.
        host.touch(MotionEvent.ACTION_DOWN, x, y)
        host.runUntil(STEP_MILLIS) { false }
        host.touch(MotionEvent.ACTION_MOVE, x, pushed)
        val held = host.runUntil(timeoutMillis, condition)
        host.touch(MotionEvent.ACTION_UP, x, pushed)
        host.runUntil(STEP_MILLIS) { false }
        return held
    }

    /** The local tank in the battle's world, if there is one yet; on the spaces thread. */
    fun localTank(): BattleEntity? =
        OSGi.getInstance().getServiceUnsafe(BattleService::class)?.world?.findEntityByTag("LocalTank")

    /** The id of the 3D model the local tank's hull is built of. */
    fun localHullModel(): Long =
        onSpaces { localTank()!!.getUser().adapt(TankConfiguration::class).hull.adapt(IObject3DS::class).resource3DS.id }

    /** The object of the battle's space that has a model of [modelClass]; on the spaces thread. */
    fun battleObject(modelClass: KClass<*>): IGameObject =
        localTank()!!.getUser().space.objects.first { it.hasModel(modelClass) }

    /**
     * The game server calls method [methodId] of [gameObject], [arguments] encoding its arguments:
     * the command is handed to the object's space as its connection hands over a command that
     * arrives. On the spaces thread.
     */
    fun call(gameObject: IGameObject, methodId: Long, arguments: ProtocolBuffer.() -> Unit = {}) {
        val command = ProtocolBuffer(allocateByteBuffer(256), OptionalMap())
        command.buffer.writeLong(gameObject.id)
        command.buffer.writeLong(methodId)
        command.arguments()
        command.flip()
        (gameObject.space as CommandHandler).executeCommand(command)
    }

    /** The game server goes away: it stops listening and closes every connection. */
    fun stopServer() {
        server.stop()
    }

    fun stop() {
        if (::host.isInitialized) host.stop()
        server.stop()
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
        System.clearProperty(DataCenterInformation.BALANCER_PROPERTY)
        partnerApi?.let {
            // Clears what the vivo sign-in left: the vivo stand-in's account and the China SDK's state.
            it.stop()
            System.clearProperty(VIVO.PARTNER_API_PROPERTY)
            VivoUnionSDK.setTestAccount(null, null, null, false, 0)
            ChinaSDKService.resumeLoginForm()
            ChinaSDKService.setActive(false)
        }
    }

    private companion object {
        /** Generous: a first start on a loaded machine (several builds at once) has taken over 30 s. */
        const val TIMEOUT_MILLIS = 60_000L

        /** A few frames at 60 Hz. */
        const val STEP_MILLIS = 100L
    }
}
