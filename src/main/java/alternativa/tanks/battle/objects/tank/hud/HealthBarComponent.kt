/*
 * Builds and updates a tank's on-screen health bar from entity messages. init must supply the HUD
 * rect params before the first SpawnMessage, because the spawn handler uses them to build the
 * segmented bar, the background and the damage animation, and adds them to the TankHudComponent.
 * initComponent only looks up sibling components, fetches the background texture and registers the
 * message handlers. The initialized flag stops health and visibility messages from touching the
 * lateinit bars before that first spawn. destroyComponent stops parameter watching and releases
 * both textures.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.gles.core.Color
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBar
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBarBackground
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

class HealthBarComponent : EntityComponent() {

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()

    private lateinit var rectParams: HudRectParams
    private lateinit var tankHudComponent: TankHudComponent
    private lateinit var backgroundBar: HealthBarBackground
    private lateinit var healthBar: HealthBar
    private lateinit var animation: HealthBarAnimation
    private lateinit var healthComponent: HealthComponent
    private val damageIndicators = Object3DContainer()
    /**
     * Set by the first SpawnMessage and never cleared; it guards every access to the bar fields,
     * which stay unset until then.
     */
    private var initialized = false

    fun init(params: HudRectParams) {
        rectParams = params
    }

    override fun initComponent() {
        healthComponent = entity.getComponent(HealthComponent::class)
        tankHudComponent = entity.getComponent(TankHudComponent::class)
        val textures = tankHudComponent.textures
        val registry = world.hudTexturesRegistry

        // Fetched here rather than on spawn, so it is held even if the tank never spawns;
        // destroyComponent releases it by the same key.
        val backgroundTexture = registry.get(textures.hpBackground, false, true)

        entity.on<SpawnMessage> { m ->
            if (initialized) return@on

            initialized = true

            val teamColor = when (m.team) {
                BattleTeam.RED -> redTeamColor
                BattleTeam.BLUE -> blueTeamColor
                BattleTeam.NONE -> noTeamColor
            }
            val maxHealth = healthComponent.maxHealth
            // Max health is truncated to Int, matching the Int values SetHealthMessage later
            // writes to progress.
            val healthBarVisual = SegmentedProgressBar(maxHealth.toInt(), 0, 1000, teamColor, dpToPx(SPACE_BETWEEN_SEGMENTS))

            healthBar = HealthBar(healthBarVisual, dpToPx(BORDER), rectParams).apply { watchParams() }
            backgroundBar = HealthBarBackground(backgroundTexture, rectParams).apply { watchParams() }

            val healthLostTexture = registry[textures.hpLostTexture]

            // The animation shares the damageIndicators container and the bar's visual, so it
            // draws its effects next to the live bar.
            animation = HealthBarAnimation(world, damageIndicators, healthLostTexture, healthBar.visual)

            tankHudComponent.add(backgroundBar.visual)
            tankHudComponent.add(damageIndicators)
            tankHudComponent.add(healthBar.visual)
        }
        entity.on<SetHealthMessage> {
            if (initialized) {
                // The value is clamped to [0, maxHealth] and then truncated: with max 1000, -20
                // becomes 0, 1200 becomes 1000 and 512.8 becomes 512.
                val health = it.health.coerceIn(0f, healthComponent.maxHealth).toInt()
                animation.currentHealth = health
                healthBar.visual.progress = health
            }
        }
        entity.on<ShowHealthIndicator> { setVisibility(true) }
        entity.on<HideHealthIndicator> { setVisibility(false) }

        // Only SEMI_ACTIVE and DEAD_PHANTOM act here; other states leave visibility and the Redux
        // alive flag unchanged.
        entity.on<ClientTankStateMessage> {
            when (it.state) {
                ClientTankState.SEMI_ACTIVE -> {
                    // Visibility is changed by sending a message, not by calling setVisibility
                    // directly, so any other handler of this message on the entity also runs.
                    entity.send(ShowHealthIndicator)
                    gateway.dispatch(TankStateAction.SetIsAlive(true))
                }
                ClientTankState.DEAD_PHANTOM -> {
                    entity.send(HideHealthIndicator)
                    gateway.dispatch(TankStateAction.SetIsAlive(false))
                }
                else -> Unit
            }
        }
    }

    private fun setVisibility(visible: Boolean) {
        // Before the first spawn this does nothing, and an early hide is not remembered once the
        // bars appear.
        if (initialized) {
            backgroundBar.visual.visible = visible
            damageIndicators.visible = visible
            healthBar.visual.visible = visible
        }
    }

    override fun destroyComponent() {
        val textures = tankHudComponent.textures
        val registry = world.hudTexturesRegistry
        // Unwatching applies only after the spawn has built the bars; the texture releases below
        // run either way.
        if (initialized) {
            backgroundBar.unwatchParams()
            healthBar.unwatchParams()
        }
        registry.release(textures.hpBackground)
        registry.release(textures.hpLostTexture)
    }

    private companion object {
        // Sizes in dp, converted to pixels when the bar is built
        private const val BORDER = 2.0f
        private const val SPACE_BETWEEN_SEGMENTS = 1.0f

        /**
         * The spawn handler picks one of these three colours from the SpawnMessage team.
         */
        private val redTeamColor = Color(0xFD102D)
        private val blueTeamColor = Color(0x64B6F0)
        private val noTeamColor = Color(0x36D84C)
    }
}
