/*
 * The fragment runs the in-battle HUD screen. It turns the Redux store into a flat State snapshot,
 * and onChange compares each snapshot with the previous one to act only on transitions: it creates
 * the OpenGL surface when a renderer appears, loads garage or shop content into the in-battle
 * lobby panel, adds the stats, progress and tutorial child fragments, and sets the visibility of
 * HUD controls. Layout-change listeners copy the measured positions of HUD views into
 * BattleHudService parameter objects, so other code reads current rectangles after each layout
 * pass. Lifecycle callbacks pause and resume the GL surface and fade battle audio through
 * dispatched actions. When SHOW_FPS is set, the Tracer listener counts frames into an atomic
 * counter, and a once-per-second coroutine reads, resets and displays that count.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.services.hud.params.SuppliesParams
import alternativa.utils.tracer.Tracer

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.reflect.KClass

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.components.ImageViewWrap
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.hud.battlestat.DMBattleStatFragment
import tanks.client.html5.mobile.hud.battlestat.TeamBattleStatFragment
import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.input.controls.PointerInputDispatcher
import tanks.client.html5.mobile.hud.input.controls.internalsettings.HorizontalCameraSettingFragment
import tanks.client.html5.mobile.hud.input.controls.internalsettings.ShootingSettingsFragment
import tanks.client.html5.mobile.hud.input.controls.internalsettings.TurretSettingsFragment
import tanks.client.html5.mobile.hud.menu.ScoreButtonController
import tanks.client.html5.mobile.hud.message.BattleTutorialFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressDMFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressLimitDMFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressTeamFragment
import tanks.client.html5.mobile.hud.utils.toStyle
import tanks.client.html5.mobile.lobby.components.garage.GarageFragment
import tanks.client.html5.mobile.lobby.components.lobby.FragmentDataLoader
import tanks.client.html5.mobile.lobby.components.shop.ShopFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.BattleViewState
import tanks.client.lobby.redux.battle.DebugBattleLog
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.shop.InitShopBilling

/**
 * The mapper rebuilds State from the whole store on every call and ignores the previous snapshot
 * passed as the second argument.
 */
class BattleFragment : ConnectedFragment<BattleFragment.State>({ store, _: State? ->
    val state = store.state
    State(
            screen = state.screen.current,
            battleMode = state.battleStatistics.mode,
            battleStatVisible = state.battleStatistics.statVisible,
            roundStarted = state.battleStatistics.roundStarted,
            inBattle = state.battleStatistics.inBattle(),
            flagTaken = state.battleStatistics.flagTaken,
            settings = state.settings,
            debugBattleLog = state.debugBattleLog,
            droneEquipped = state.droneState.droneEquipped,
            currentScreenInBattle = state.screen.current is NavigationRoot.Battle,
            battleViewState = state.battleViewState,
            hasBattleResult = state.battleResult.hasBattleResult,
            isTutorialActive = state.battleTutorialState.isTutorialActive,
            isSupplySelectorVisible = state.settings.controlsSettings.suppliesButton,
            tankState = state.tankState
    )
}) {
    private var battleView: GLSurfaceView? = null
    // The FPSCalculator installed on Tracer and updateFps share this counter. getAndSet(0) reads
    // and zeroes it in one step, so no frame counted between the read and the reset is lost.
    private val framesCounter = AtomicInteger(0)
    private var lastFpsTimestamp: Long = 0
    private val battleStatsBg by lazyView<View>(R.id.battle_stats_bg)
    private val battleProgress by lazyView<View>(R.id.battle_progress)
    private val leftShotButton by lazyView<View>(R.id.left_shot_button)
    private val rightShotButton by lazyView<View>(R.id.right_shot_button)
    private val manualShotButton by lazyView<View>(R.id.manual_shot_button)
    private val weaponPlusButton by lazyView<View>(R.id.weapon_plus_btn)
    private val weaponMinusButton by lazyView<View>(R.id.weapon_minus_btn)
    private val scoreButton by lazyView<View>(R.id.score_button)
    private val suppliesButton by lazyView<View>(R.id.selectSupplyButton)
    private val suppliesLayout by lazyView<View>(R.id.supplies_layout)
    private val ultimateButton by lazyView<View>(R.id.btnUltimate)
    private val menuButton by lazyView<View>(R.id.battle_menu_button)
    private val fpsView by lazyView<TextView>(R.id.FPS)
    private val messageView by lazyView<View>(R.id.battle_message)
    private val destroyLogView by lazyView<View>(R.id.battle_destroy_log)
    private val controlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService by ServiceDelegate(BattleHudService::class, null)
    private val dropFlagButton by lazyView<ImageView>(R.id.drop_button)
    // The class literal carries no TOState type argument, so it is cast to the generic type and
    // the unchecked warning is suppressed.
    @Suppress("UNCHECKED_CAST")
    private val gateway by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val healthBar by lazyView<View>(R.id.health_bar)
    private val weaponReloadBar by lazyView<ProgressBar>(R.id.weapon_reload_bar)
    private val aimDot by lazyView<View>(R.id.aim_dot)
    // The loader is given setInternalLobbyContent as its callback and calls it with the fragment
    // to show once that fragment's data is ready.
    private val fragmentLoader = FragmentDataLoader(store, ::setInternalLobbyContent)
    // This is assigned in onCreateView. onChange reads it on every state, so reading it before the
    // view is created throws UninitializedPropertyAccessException.
    private lateinit var lobbyInBattleFragment: ConstraintLayout
    private var scoreButtonController: ScoreButtonController? = null

    private val input by ServiceDelegate(AndroidInput::class, null)
    // setupShowInfoTable sets this once and never replaces it, so the stats fragment type is fixed
    // by the battle mode in the first state it sees.
    private var battleStatFragment: Fragment? = null

    data class State(
            val screen: ScreenId,
            val battleMode: BattleMode?,
            val battleStatVisible: Boolean,
            val roundStarted: Boolean,
            val inBattle: Boolean,
            val flagTaken: Boolean,
            val settings: Settings,
            val debugBattleLog: DebugBattleLog,
            val droneEquipped: Boolean,
            val currentScreenInBattle: Boolean,
            val battleViewState: BattleViewState,
            val hasBattleResult: Boolean,
            val isTutorialActive: Boolean,
            val isSupplySelectorVisible: Boolean,
            val tankState: TankState
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme must be applied before the inflate below so the inflated HUD views take their
        // attributes from the selected HUD-size style.
        activity?.setTheme(state.settings.controlsSettings.hudSize.toStyle())
        gateway.dispatch(NavigationActions.ResetBackStack)
        gateway.dispatch(BackgroundActions.ResetBackground)
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(1f, 1000, 1000))
        val view = inflater.inflate(R.layout.battle_fragment, container, false)
        // Raw touches on this overlay view go to PointerInputDispatcher, which wraps the
        // AndroidInput service.
        view.findViewById<View>(R.id.pointer_events_source).setOnTouchListener(PointerInputDispatcher(input))
        insertSettingControls()
        initPerformanceIndicators()
        BattleLoaderWatchdog.battleLoaded()
        lobbyInBattleFragment = view.findViewById(R.id.lobby_in_battle_fragment)
        // The lobby panel starts hidden. onChange shows it only when the current screen is not the
        // battle and no battle result exists.
        lobbyInBattleFragment.nonDisplay()
        // Tapping the left background panel leaves the in-battle lobby and returns to the battle
        // view.
        view.findViewById<ImageViewWrap>(R.id.background_left_panel).setOnClickListener {
            gateway.dispatch(NavigationActions.ReturnToBattle)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
        // The viewport rectangle in BattleHudService is refreshed after every layout of the root
        // view, for example after a rotation or resize.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateViewportParams() }
        suppliesLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateSuppliesParams() }
        // Each updateRectParams call attaches a ParamsDispatcher, so the service's rectangle
        // follows that view's position and size after every layout.
        healthBar.updateRectParams(battleHudService.healthBarParams)
        ultimateButton.updateRectParams(battleHudService.ultimateParams)
        leftShotButton.updateRectParams(battleHudService.leftShotButtonParams)
        rightShotButton.updateRectParams(battleHudService.rightShotButtonParams)
        manualShotButton.updateRectParams(battleHudService.manualShotButtonParams)
        weaponPlusButton.updateRectParams(battleHudService.weaponPlusButtonParams)
        weaponMinusButton.updateRectParams(battleHudService.weaponMinusButtonParams)
        if (SHOW_FPS) initFpsView()
    }

    // One FpsClickListener instance receives both the click and the touch callbacks of the FPS
    // label.
    private fun initFpsView() {
        with(FpsClickListener(this)) {
            fpsView.setOnClickListener(this)
            fpsView.setOnTouchListener(this)
        }
        fpsView.visibility = View.VISIBLE
    }

    private fun View.registerLayoutChangeListener(listener: () -> Unit) {
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> listener() }
    }

    private fun View.updateRectParams(params: HudRectParams) {
        addOnLayoutChangeListener(ParamsDispatcher(params))
    }

    // The loader calls this after data loading, and by then the fragment may no longer be added.
    // In that case childFragmentManager would throw, so the replace is skipped.
    private fun setInternalLobbyContent(fragment: Fragment) {
        if (isAdded) {
            childFragmentManager.beginTransaction()
                .replace(R.id.lobby_fragment_container, fragment).commit()
        }
    }

    private fun initControls() {
        menuButton.setOnClickListener { gateway.dispatch(BattleStatisticsAction.ToggleBattleMenu) }
        // The drop-flag button sends the DROP_FLAG device key through the input service rather
        // than dispatching a store action.
        dropFlagButton.setOnClickListener(ClickKeyHandler(DeviceKey.DROP_FLAG, input))
        scoreButtonController = ScoreButtonController(scoreButton)
    }

    private fun initPerformanceIndicators() {
        // The calculator is installed as the global Tracer listener, and onDestroy clears it
        // again.
        Tracer.listener = FPSCalculator(framesCounter)
    }

    // GLSurfaceView requires the client version and config chooser to be set before setRenderer,
    // and the render mode after it. The config asks for 8-bit RGBA, a 16-bit depth buffer and an
    // 8-bit stencil buffer. In RENDERMODE_WHEN_DIRTY a frame is drawn only when a render is
    // requested, which is why the renderer receives the surface reference.
    private fun createGLSurfaceView(renderer: GLSurfaceViewRenderer) {
        val context: Context? = activity
        val surfaceView = GLSurfaceView(context)
        surfaceView.setEGLContextClientVersion(2)
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8)
        surfaceView.setRenderer(renderer)
        surfaceView.preserveEGLContextOnPause = true
        surfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        renderer.glSurfaceView = surfaceView
        // The layout's container gets a one-shot listener that clears its background, used as the
        // splash, after the first rendered frame.
        view!!.findViewById<ConstraintLayout>(R.id.battle_fragment).let {
            renderer.frameCompleteListener = SplashScreenRemover(renderer, it)
        }
        // Adding the surface at index 0 places it below every HUD view in drawing order, so the
        // controls stay on top.
        view!!.findViewById<ConstraintLayout>(R.id.battle_fragment).addView(surfaceView, 0)
        battleView = surfaceView
        if (SHOW_FPS) startFpsUpdateCoroutine()
    }

    private fun startFpsUpdateCoroutine() {
        // lifecycleScope cancels this endless loop when the fragment's lifecycle is destroyed.
        // Until then it refreshes the label once per second.
        lifecycleScope.launch {
            while (true) {
                delay(1000)
                updateFps()
            }
        }
    }

    // The listener unregisters itself on the first completed frame, so later frames do not launch
    // the background removal again.
    private inner class SplashScreenRemover(val renderer: GLSurfaceViewRenderer, val parent: ViewGroup) : GLSurfaceViewRenderer.FrameCompleteListener {

        override fun onFrameComplete() {
            renderer.frameCompleteListener = null
            // Called on the GL thread; the splash is removed on the main thread.
            lifecycleScope.launch {
                parent.background = null
            }
        }
    }

    // Each settings panel is added only if its UI is enabled. The camera and shooting panels are
    // both added to the same container.
    private fun insertSettingControls() {
        if (controlSettings.camera.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.horizontalControlFragment, HorizontalCameraSettingFragment())
            transaction.commit()
        }
        if (controlSettings.shooting.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.horizontalControlFragment, ShootingSettingsFragment())
            transaction.commit()
        }
        if (controlSettings.turret.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.chassisJoystickSettingsFragment, TurretSettingsFragment())
            transaction.commit()
        }
    }


    // The callback ignores its coordinate arguments and reads the view's current bounds. These are
    // relative to the parent and equal to the new left, top, right and bottom.
    private class ParamsDispatcher(private val params: HudRectParams) : View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            params.set(v.left, v.top, v.width, v.height)
        }
    }

    override fun onResume() {
        // The GLSurfaceView must get onResume to restart its render thread. Audio fades back to
        // full volume over a 1000 ms transition.
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(1f, transitionTime = 1000))
        battleView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        // Audio fades to silence over a 500 ms transition, and the surface pauses its render
        // thread.
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(0f, transitionTime = 500))
        battleView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the global Tracer listener stops the calculator from counting into a dead
        // fragment. Battle audio is destroyed only here, not on pause.
        battleView = null
        Tracer.listener = null
        gateway.dispatch(BattleViewActions.DestroyBattleAudio)
    }

    // The frame rate is frames divided by elapsed seconds. For example, 58 frames over 1002 ms
    // gives 58 / 1.002 = 57.88, which truncates to 57.
    private fun updateFps() {
        val numFrames = framesCounter.getAndSet(0)
        val curTimestamp = SystemClock.uptimeMillis()
        val delta = (curTimestamp - lastFpsTimestamp) / 1000.0
        lastFpsTimestamp = curTimestamp

        // If two calls land in the same millisecond, delta is replaced by 0.001 s to avoid
        // dividing by zero. In that case 3 frames would read as 3000.
        val fps = (numFrames / if (abs(delta) < 0.001) 0.001 else delta).toInt()

        fpsView.text = "FPS: $fps"
    }

    override fun onChange(state: State, oldState: State?) {
        fun State.isGarage() = screen is NavigationRoot.Garage
        // The garage is loaded only on the transition into the Garage screen, so repeated states
        // on that screen do not reload it. The shop branch follows the same rule. canShow lets the
        // loader skip showing the fragment if the user has navigated away while data was loading.
        if (state.isGarage()
            && oldState?.isGarage() != true
        ) {
            fragmentLoader.loadDataAndShowFragment(
                GarageFragment(),
                loadData = { store.dispatch(LoadGarageItemsRequest()) },
                isLoadedFunction = { store.state.garage.isLoaded },
                canShow = { it is NavigationRoot.Garage })
        } else if (state.screen is NavigationRoot.Shop && oldState?.screen !is NavigationRoot.Shop) {
            fragmentLoader.loadDataAndShowFragment(
                ShopFragment(),
                loadData = { store.dispatch(InitShopBilling) },
                isLoadedFunction = { store.state.shop.isLoaded },
                canShow = { it is NavigationRoot.Shop })
        }

        // A new surface is created whenever the renderer reference changes to a non-null value. A
        // change to null leaves the existing surface in place.
        if (oldState?.battleViewState?.renderer != state.battleViewState.renderer) {
            state.battleViewState.renderer?.let { createGLSurfaceView(it) }
        }

        // The drone slot's visibility is set on the first state and whenever drone equipment
        // changes.
        if (oldState == null || oldState.droneEquipped != state.droneEquipped) {
            layoutSuppliesViews()
        }

        setupDropFlagOrBallButton(state, oldState)
        setupShowInfoTable(state)
        setupShowProgress(state, oldState)
        with(state) {
            setupBattleStats(this)
            // The score button appears selected while stats are open, and also before the round
            // has started.
            scoreButton.isSelected = battleStatVisible || !roundStarted
            lobbyInBattleFragment.visibleOrGone(!currentScreenInBattle && !hasBattleResult)

            // This runs on entering the battle screen, including a first state that is already
            // there. It empties the lobby container and deactivates pause.
            if ((oldState == null || oldState.currentScreenInBattle != currentScreenInBattle) && currentScreenInBattle) {
                view?.findViewById<FrameLayout>(R.id.lobby_fragment_container)?.removeAllViews()
                gateway.dispatch(BattlePauseActions.DeactivatePause)
            }

            battleProgress.updateVisibility(BattleViewElement.BattleProgress)
            scoreButton.updateVisibility(BattleViewElement.ScoreButton)
            menuButton.updateVisibility(BattleViewElement.Menu)

            messageView.updateVisibility(BattleViewElement.Message)
            destroyLogView.updateVisibility(BattleViewElement.DestroyLogView)
            suppliesButton.visibleOrGone(isSupplySelectorVisible)
            updateTutorialState(oldState, this)
            // The bar shows the inverse of the reload value. A weaponReloadProgress of 30 shows as
            // 70.
            val reloadProgress = 100 - this.tankState.weaponReloadProgress
            weaponReloadBar.progress = reloadProgress
            weaponReloadBar.visible(tankState.weaponReloadVisible && !hasBattleResult)
            if (tankState.aimDotVisible && !hasBattleResult) {
                showAimDot()
            } else {
                aimDot.hide()
            }
            // With ConstraintLayout vertical bias, 0.5 centres the dot in scope mode and 0.33
            // places it a third of the way down otherwise. Reassigning layoutParams triggers a new
            // layout.
            if (oldState == null || tankState.inSniperScope != oldState.tankState.inSniperScope) {
                val params = aimDot.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = if (tankState.inSniperScope) 0.5f else 0.33f
                aimDot.layoutParams = params
            }
        }
    }

    // This reads the fragment's current state property, not the onChange argument. An enemy target
    // shows a red dot, an ally target a blue dot, and no target the default dot.
    private fun showAimDot() {
        val dot = when {
            state.tankState.hasTarget && !state.tankState.isAllyTarget -> R.drawable.aim_dot_red
            state.tankState.hasTarget && state.tankState.isAllyTarget -> R.drawable.aim_dot_blue
            else -> R.drawable.aim_dot
        }
        aimDot.background = resources.getDrawable(dot)
        aimDot.show()
    }

    private fun setupBattleStats(state: State) {
        battleStatsBg.visibleOrGone(state.battleStatVisible)
    }

    // The tutorial fragment is added or removed only when the active flag flips. A missing old
    // state counts as inactive, so an inactive first state does nothing.
    private fun updateTutorialState(oldState: State?, state: State) {
        if (state.isTutorialActive == (oldState?.isTutorialActive ?: false)) {
            return
        }
        if (state.isTutorialActive) {
            childFragmentManager.beginTransaction()
                .add(R.id.battle_tutorial_fragment_root, BattleTutorialFragment()).commit()
        } else {
            childFragmentManager.findFragmentById(R.id.battle_tutorial_fragment_root)?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    // Visibility follows BattleViewState's own per-element rule, read from the current state.
    private fun View.updateVisibility(element: BattleViewElement) {
        visible(state.battleViewState.isVisible(element))
    }

    private fun layoutSuppliesViews() {
        // The null-safe lookups make this a no-op when the view does not exist yet.
        view?.findViewById<View>(R.id.supply_drone)?.also { it.visibleOrGone(state.droneEquipped) }
    }

    private fun updateViewportParams() {
        // The viewport always starts at 0,0 and spans the fragment's full view.
        battleHudService.viewportParams.set(0, 0, view!!.width, view!!.height)
    }

    // The origin comes from the supplies layout, and the slot size is taken from the armor view
    // only. Each supply then adds its left offset inside the layout. This relies on view being
    // non-null, which holds while its layout listener fires.
    private fun updateSuppliesParams() {
        val firstAid = view!!.findViewById<View>(R.id.supply_first_aid)
        val armor = view!!.findViewById<View>(R.id.supply_armor)
        val damage = view!!.findViewById<View>(R.id.supply_damage)
        val nitro = view!!.findViewById<View>(R.id.supply_nitro)
        val mine = view!!.findViewById<View>(R.id.supply_mine)
        val drone = view!!.findViewById<View>(R.id.supply_drone)
        val suppliesParams: SuppliesParams = battleHudService.suppliesParams
        suppliesParams.set(
            suppliesLayout.left, suppliesLayout.top, armor.width, armor.height,
            firstAid.left, armor.left, damage.left,
            nitro.left, mine.left, drone.left
        )
    }

    private fun setupDropFlagOrBallButton(state: State, oldState: State?) {
        // The icon changes only with the battle mode. RUGBY gets the throw-ball image, and every
        // other mode, including null, gets the drop-flag image.
        if (state.battleMode != oldState?.battleMode) {
            val resId = when (state.battleMode) {
                BattleMode.RUGBY -> R.drawable.throw_ball_button
                else -> R.drawable.drop_flag_button
            }
            dropFlagButton.setImageResource(resId)
        }
        if (state.battleMode != oldState?.battleMode || state.flagTaken != oldState?.flagTaken) {
            // The button is visible only when a flag is taken in RUGBY, CTF or AS mode. For
            // example, CTF with no flag taken, or DM with a flag taken, gives GONE.
            dropFlagButton.visibility =
                if (!state.flagTaken) { View.GONE
                } else if (state.battleMode == BattleMode.RUGBY ||
                    state.battleMode == BattleMode.CTF ||
                    state.battleMode == BattleMode.AS
                ) {
                    View.VISIBLE
                } else View.GONE
        }
    }

    // The fragment type is chosen from the first state seen. DM and JGR use the deathmatch table,
    // and any other mode, including null, uses the team table.
    private fun setupShowInfoTable(state: State) {
        if (battleStatFragment == null) {
            val transaction = childFragmentManager.beginTransaction()
            battleStatFragment = when (state.battleMode) {
                BattleMode.DM, BattleMode.JGR -> DMBattleStatFragment()
                else -> TeamBattleStatFragment()
            }
            transaction.add(R.id.battle_stats_frame, battleStatFragment!!)
            transaction.commit()
        }
    }

    private fun setupShowProgress(state: State, oldState: State?) {
        val battleMode = state.battleMode
        // Progress views are added on each change to a non-null mode and never on a null mode. DM
        // and JGR pair a deathmatch score with a limit view, and other modes pair blue and red
        // team scores.
        if (battleMode == null || state.battleMode == oldState?.battleMode) return
        val transaction = childFragmentManager.beginTransaction()
        val blueScoreFragment: ConnectedFragment<*> = when (battleMode) {
            BattleMode.DM, BattleMode.JGR -> BattleProgressDMFragment()
            else -> BattleProgressTeamFragment(BattleTeam.BLUE, battleMode)
        }
        val redScoreFragment: ConnectedFragment<*> = when (battleMode) {
            BattleMode.DM, BattleMode.JGR -> BattleProgressLimitDMFragment()
            else -> BattleProgressTeamFragment(BattleTeam.RED, battleMode)
        }
        transaction.add(R.id.battle_progress, BattleProgressFragment(blueScoreFragment, redScoreFragment))
        transaction.commit()
    }

    companion object {
        /**
         * onViewCreated and createGLSurfaceView read this flag when they run, so changing it later
         * affects only calls made afterwards.
         */
        var SHOW_FPS = true
    }
}
