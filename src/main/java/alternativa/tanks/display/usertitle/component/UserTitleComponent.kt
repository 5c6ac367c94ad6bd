/*
 * Draws a floating title over a tank entity: a name bar, a health bar, a weapon bar and two rows
 * of status-effect icons, all children of one 3D container. Entity messages drive it: a
 * configuration message rebuilds the bars, health and status messages update them, and
 * client-state and visibility-lock messages set a target opacity through a bit mask. While the
 * entity is in battle the component is registered as a tick function. Each tick advances icon
 * timers, fades the container's alpha toward its target, moves the container to the point given by
 * the newest pushed position provider (or the default one), and restacks the elements along the
 * camera's up axis. The status icon rows are built in startComponent, after initComponent has
 * looked up the game mode's effect descriptions.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.PopTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.PushTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.display.usertitle.status.AddStatusEffectMessage
import alternativa.tanks.display.usertitle.status.RemoveAllStatusEffectsMessage
import alternativa.tanks.display.usertitle.status.RemoveStatusEffectMessage
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.display.usertitle.title.progressbar.UserTitleProgressBar
import alternativa.tanks.display.usertitle.title.suppliesbar.SuppliesBar
import alternativa.tanks.display.usertitle.title.usernamebar.UserNameBar
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.status.StatusEffectDescriptionComponent
import alternativa.tanks.pop
import alternativa.tanks.utils.LockMask
import android.graphics.Bitmap
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class UserTitleComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Bits for the visibility lock mask, each a distinct power of two so they can be held and
     * released independently. NOT_ACTIVE follows the tank's client state; no code here sets
     * DISTANCE directly, but it can arrive in a TitleVisibilityLockMessage's bits.
     */
    object VisibilityLock {
        const val NOT_ACTIVE = 0b1
        const val DISTANCE = 0b10
    }

    /**
     * Required: initComponent fetches it with getComponent, unlike the optional lookups below, and
     * both health bar paths read it to compute progress.
     */
    private lateinit var healthComponent: HealthComponent
    /**
     * Last applied configuration, which configure compares against to skip rebuilding. It is null
     * until the first ConfigureUserTitleMessage arrives.
     */
    private var configuration: UserTitleConfiguration? = null
    private var weaponStatus: WeaponStatus? = null
    /**
     * Taken from the game mode entity. When it is absent, no icon rows are built and add and
     * remove status messages do nothing.
     */
    private var statusEffectDescriptionComponent: StatusEffectDescriptionComponent? = null

    /**
     * Each bar is null while the current configuration doesn't ask for it; alignElements and
     * updateBars skip null bars.
     */
    private var userNameBar: UserNameBar? = null
    private var healthBar: UserTitleProgressBar? = null
    private var weaponBar: UserTitleProgressBar? = null
    private var topStatusBar: SuppliesBar? = null
    private var bottomStatusBar: SuppliesBar? = null

    /**
     * Keyed by effect. The top map holds effects whose description is not positive, and the bottom
     * map holds the positive ones. Both are empty until startComponent fills them.
     */
    private var topIndicators: Map<StatusEffectEnum, UserTitleIcon> = emptyMap()
    private var bottomIndicators: Map<StatusEffectEnum, UserTitleIcon> = emptyMap()

    /**
     * Parent of every title element. It starts fully transparent, so the title fades in only after
     * the visibility lock is released.
     */
    private val titleContainer = Object3DContainer().apply { alpha = 0f }
    /**
     * The setter mirrors each change onto the container, so this field and the rendered opacity
     * stay equal.
     */
    private var currentAlpha = 0f
        set(value) {
            field = value
            titleContainer.alpha = value
        }
    /**
     * Only ever 0 or 1, set by the visibility lock callback; updateAlpha eases currentAlpha toward
     * it.
     */
    private var targetAlpha = 0f

    /**
     * Used when no provider has been pushed. Each provider writes the title's world position into
     * the vector it receives.
     */
    var defaultPositionProvider: (Vector3) -> Unit = positionProviderStub
    /**
     * Stack of providers: the last pushed one wins, and popping falls back to the previous one or
     * to the default.
     */
    private val positionProviders = ArrayList<(Vector3) -> Unit>()
    /**
     * Starts with NOT_ACTIVE held, so the title stays hidden until a ClientTankStateMessage
     * reports ACTIVE. The callback maps the locked flag to a target alpha of 0 or 1; the actual
     * fade happens in updateAlpha.
     */
    private val visibilityLock = LockMask(VisibilityLock.NOT_ACTIVE) { locked ->
        targetAlpha = if (locked) 0f else 1f
    }

    /**
     * Supplies the effect icon textures and is also handed to each UserNameBar built here.
     */
    private val texturesRegistry = TextureResourcesRegistry()

    /**
     * Looks up collaborating components and subscribes the message handlers. The status handlers
     * read the icon maps, which stay empty until startComponent runs.
     */
    override fun initComponent() {
        healthComponent = entity.getComponent(HealthComponent::class)
        weaponStatus = entity.getComponentOrNull(WeaponStatus::class)
        statusEffectDescriptionComponent = entity.world.getGameModeEntity()
                .getComponentOrNull(StatusEffectDescriptionComponent::class)

        entity.on(ConfigureUserTitleMessage::class) { configure(it) }
        entity.on(PushTitlePositionProviderMessage::class) { pushPositionProvider(it) }
        entity.on(PopTitlePositionProviderMessage::class) { popPositionProvider(it) }
        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        // OVERDRIVE_ACTIVE has an icon in effectIcons but is never shown by this handler. Every
        // other effect goes to the top or bottom row by its positive flag and is shown for the
        // message's duration.
        entity.on(AddStatusEffectMessage::class) {
            if (it.statusEffectEnum != StatusEffectEnum.OVERDRIVE_ACTIVE) {
                val statusEffectDescriptionComponent = statusEffectDescriptionComponent
                if (statusEffectDescriptionComponent != null) {
                    val statusIndicator = getIndicator(statusEffectDescriptionComponent, it.statusEffectEnum)
                    statusIndicator.show(it.duration)
                }
            }
        }
        // getIndicator looks effects up with getValue, so an effect without an entry in
        // effectIcons throws NoSuchElementException here.
        entity.on(RemoveStatusEffectMessage::class) {
            val statusEffectDescriptionComponent = statusEffectDescriptionComponent
            if (statusEffectDescriptionComponent != null) {
                val statusIndicator = getIndicator(statusEffectDescriptionComponent, it.statusEffectEnum)
                statusIndicator.hide()
            }
        }
        entity.on(RemoveAllStatusEffectsMessage::class) {
            (topIndicators.entries + bottomIndicators.entries).forEach {
                it.value.hide()
            }
        }
        entity.on(TitleVisibilityLockMessage::class) { changeVisibility(it) }
        entity.on(ClientTankStateMessage::class) { onClientTankState(it) }
        // Sets progress to health divided by maxHealth. The message has no effect while the
        // configuration hides the health bar.
        entity.on(SetHealthMessage::class) {
            healthBar?.apply {
                progress = it.health / healthComponent.maxHealth
            }
        }
    }

    /**
     * The icon rows are added to the container only once, here; later configuration rebuilds
     * replace the three bars and leave the rows untouched.
     */
    override fun startComponent() {
        statusEffectDescriptionComponent?.let { initIndicators(it) }
    }

    /**
     * Positive effects live in the bottom row and all others in the top row.
     */
    private fun getIndicator(statusEffectDescriptionComponent: StatusEffectDescriptionComponent, statusEffectEnum: StatusEffectEnum) =
            if (getDescription(statusEffectDescriptionComponent, statusEffectEnum).positive) bottomIndicators.getValue(statusEffectEnum)
            else topIndicators.getValue(statusEffectEnum)

    private fun getDescription(statusEffectDescriptionComponent: StatusEffectDescriptionComponent, statusEffectEnum: StatusEffectEnum) = statusEffectDescriptionComponent.getEffectDescription(statusEffectEnum)

    /**
     * Creates one icon per effectIcons entry, orders the icons by enum ordinal, and splits them by
     * the positive flag. toMap keeps that order, so each SuppliesBar lists its icons in enum
     * declaration order.
     */
    private fun initIndicators(statusEffectDescriptionComponent: StatusEffectDescriptionComponent) {
        val indicators = effectIcons
                .map { it.key to createEffectIcon(statusEffectDescriptionComponent, texturesRegistry, it.key) }
                .sortedBy { it.first.ordinal }

        topIndicators = indicators.filterNot { getDescription(statusEffectDescriptionComponent, it.first).positive }.toMap()
        bottomIndicators = indicators.filter { getDescription(statusEffectDescriptionComponent, it.first).positive }.toMap()

        topStatusBar = SuppliesBar(topIndicators.values.toList(), effectIconWidth).also {
            titleContainer.addChild(it)
        }
        bottomStatusBar = SuppliesBar(bottomIndicators.values.toList(), effectIconWidth).also {
            titleContainer.addChild(it)
        }
    }

    /**
     * Releases each effect icon's bitmap provider from the registry, then the name bar's
     * resources.
     */
    override fun destroyComponent() {
        effectIcons.values.forEach(texturesRegistry::release)
        userNameBar?.release()
    }

    private fun configure(m: ConfigureUserTitleMessage) {
        // An equal configuration, judged by its equals method, keeps the existing bars as they
        // are.
        if (configuration != m.configuration) {
            updateTitle(m.configuration)
        }
    }

    /**
     * Stores the configuration first, then rebuilds the name, health and weapon bars from it in
     * that order.
     */
    private fun updateTitle(configuration: UserTitleConfiguration) {
        this.configuration = configuration
        configureUserNameBar(configuration)
        configureHealthBar(configuration)
        configureWeaponBar(configuration)
    }

    /**
     * The old name bar is removed and released before any new one is created, so its resources are
     * freed on every rebuild. An empty user name leaves the title without a name bar.
     */
    private fun configureUserNameBar(configuration: UserTitleConfiguration) {
        userNameBar?.let {
            titleContainer.removeChild(it)
            it.release()
            userNameBar = null
        }

        if (configuration.userName.isNotEmpty()) {
            userNameBar = UserNameBar(configuration, texturesRegistry).apply {
                renderStage = Renderer.Stage.UserTitles
                titleContainer.addChild(this)
            }
        }
    }

    /**
     * Replaces any existing health bar. The new bar takes the skin's colors and is set to the
     * current health fraction at once, so it shows the right value before the next
     * SetHealthMessage.
     */
    private fun configureHealthBar(configuration: UserTitleConfiguration) {
        healthBar?.let {
            titleContainer.removeChild(it)
            healthBar = null
        }

        if (configuration.showHealthBar) {
            healthBar = configuration.healthBarSkin.let { skin ->
                UserTitleProgressBar(skin.color, skin.bgColor).apply {
                    renderStage = Renderer.Stage.UserTitles
                    titleContainer.addChild(this)
                    val health = healthComponent.health
                    progress = health / healthComponent.maxHealth
                }
            }
        }
    }

    /**
     * Always uses the WEAPONBAR skin; its progress is refreshed every tick by updateBars.
     */
    private fun configureWeaponBar(configuration: UserTitleConfiguration) {
        weaponBar?.let {
            titleContainer.removeChild(it)
            weaponBar = null
        }

        if (configuration.showWeaponBar) {
            weaponBar = ProgressBarSkin.WEAPONBAR.let { skin ->
                UserTitleProgressBar(skin.color, skin.bgColor).apply {
                    renderStage = Renderer.Stage.UserTitles
                    titleContainer.addChild(this)
                }
            }
        }
    }

    private fun MutableList<Object3D>.addNotNull(item: Object3D?) {
        item?.apply { add(item) }
    }

    // Stacks the title elements upwards along the camera's up axis.
    private fun alignElements() {
        // The scale factor comes from the health bar if there is one, else from the name bar, else
        // 0, which collapses every offset to zero. Reading the init call as the up axis scaled by
        // its second argument, with a factor of 1 the bottom row sits at 5. The cursor then moves
        // by 30+12 to 47 for the health bar, then by 12 plus the health bar's height for the name
        // bar.
        val camera = world.camera
        var screenSpaceZ = userNameBar?.screenSpaceZ ?: 0f
        if (healthBar != null) {
            screenSpaceZ = healthBar!!.screenSpaceZ
        }
        val upAxis: Vector3 = camera.upAxis
        // cameraOffset is one vector shared by all instances, so it is reset at the start of each
        // call. Each element copies the cursor into its own position before the cursor advances.
        cameraOffset.init(upAxis, COMMON_OFFSET_Z * screenSpaceZ)
        bottomStatusBar?.apply {
            position.init(cameraOffset)
            val offset = (BOTTOM_STATUS_ICONS_OFFSET_Z + GAP) * screenSpaceZ
            cameraOffset.x += upAxis.x * offset
            cameraOffset.y += upAxis.y * offset
            cameraOffset.z += upAxis.z * offset
            align(camera)
        }
        healthBar?.apply {
            position.init(cameraOffset)
            val offset = (GAP + height) * screenSpaceZ
            cameraOffset.x += upAxis.x * offset
            cameraOffset.y += upAxis.y * offset
            cameraOffset.z += upAxis.z * offset
        }
        userNameBar?.apply {
            position.init(cameraOffset)
            val offset = (GAP + height) * screenSpaceZ
            cameraOffset.x += upAxis.x * offset
            cameraOffset.y += upAxis.y * offset
            cameraOffset.z += upAxis.z * offset
        }
        topStatusBar?.apply {
            // Unlike the other elements, the top row adds its extra offset to its own position
            // rather than to the cursor, landing 5 scaled units above it.
            val topPosition = position.init(cameraOffset)
            val offset = TOP_STATUS_ICONS_OFFSET_Z * screenSpaceZ
            topPosition.x += upAxis.x * offset
            topPosition.y += upAxis.y * offset
            topPosition.z += upAxis.z * offset
            align(camera)
        }
    }

    private fun pushPositionProvider(m: PushTitlePositionProviderMessage) {
        positionProviders.add(m.positionProvider)
    }

    /**
     * Removes the most recently pushed provider; the message's contents are not consulted.
     */
    private fun popPositionProvider(m: PopTitlePositionProviderMessage) {
        positionProviders.pop()
    }

    /**
     * Registers ticking and adds the container to the scene together; removeFromBattle undoes
     * both.
     */
    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
        world.addObject(titleContainer)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        world.removeObject(titleContainer)
    }

    private fun changeVisibility(m: TitleVisibilityLockMessage) {
        visibilityLock.change(m.bits, m.lock)
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        // Holds the NOT_ACTIVE bit for any state other than ACTIVE, compared by identity, and
        // releases it only for ACTIVE.
        visibilityLock.change(VisibilityLock.NOT_ACTIVE, m.state !== ClientTankState.ACTIVE)
    }

    /**
     * Positioning runs on every tick because the element stacking depends on the camera's current
     * up axis.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        updateTitleIcons(time, deltaMillis)
        updateAlpha(deltaMillis)
        updatePosition()
        updateBars()
    }

    /**
     * Only icons that are visible and have a TEMPORARY life type get updated; permanent and hidden
     * icons are left as they are.
     */
    private fun Sequence<UserTitleIcon>.onlyVisibleTemporary() = filter { it.visible }.filter { it.statusEffectLifeType == StatusEffectLifeType.TEMPORARY }

    private fun updateTitleIcons(time: Int, deltaMillis: Int) {
        topIndicators.values.asSequence().onlyVisibleTemporary().forEach {
            it.update(time, deltaMillis)
        }
        bottomIndicators.values.asSequence().onlyVisibleTemporary().forEach {
            it.update(time, deltaMillis)
        }
    }

    /**
     * If moveValueTowards caps each step at its third argument, alpha moves by at most
     * deltaMillis/500 per tick: a 16 ms frame steps 0.032, and a full fade takes about 500 ms.
     */
    private fun updateAlpha(deltaMillis: Int) {
        if (targetAlpha != currentAlpha) {
            currentAlpha = moveValueTowards(currentAlpha, targetAlpha, deltaMillis / 500f)
        }
    }

    /**
     * The newest pushed provider, or else defaultPositionProvider, fills v. The container is then
     * placed there, and the elements are stacked relative to it.
     */
    private fun updatePosition() {
        (positionProviders.lastOrNull() ?: defaultPositionProvider)(v)
        titleContainer.setPosition(v)
        alignElements()
    }

    /**
     * Does nothing while the weapon bar is hidden or the entity has no WeaponStatus.
     */
    private fun updateBars() {
        weaponBar?.apply {
            weaponStatus?.apply {
                progress = weaponStatus
            }
        }
    }

    /**
     * Builds a hidden sprite sized to the icon texture's pixel dimensions in the UserTitles render
     * stage. It is then wrapped together with the effect's life type from its description.
     */
    private fun createEffectIcon(
            description: StatusEffectDescriptionComponent,
            textureResourcesRegistry: TextureResourcesRegistry,
            statusEffectEnum: StatusEffectEnum): UserTitleIcon {
        val texture = textureResourcesRegistry.get(effectIcons.getValue(statusEffectEnum))
        val material = SpriteMaterial(texture)
        return Sprite3D(texture.width.toFloat(), texture.height.toFloat(), material).apply {
            perspectiveScale = false
            visible = false
            renderStage = Renderer.Stage.UserTitles
        }.let { UserTitleIcon(it, getDescription(description, statusEffectEnum).type) }
    }

    companion object {

        /**
         * Reused by every alignElements call on any instance, so positioning allocates no vector
         * per tick.
         */
        private val cameraOffset = Vector3()

        /**
         * Only effects listed here get icons; getIndicator throws for any other effect.
         */
        private val effectIcons: Map<StatusEffectEnum, () -> Bitmap> = mapOf(
                StatusEffectEnum.FIRST_AID to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankkit),
                StatusEffectEnum.NITRO to EmbeddedResources.getBitmapProvider(R.raw.inventory_tanknitro),
                StatusEffectEnum.DOUBLE_ARMOR to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankda),
                StatusEffectEnum.DOUBLE_DAMAGE to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankdd),
                StatusEffectEnum.OVERDRIVE_READY to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankultimate),
                StatusEffectEnum.OVERDRIVE_ACTIVE to EmbeddedResources.getBitmapProvider(R.raw.inventory_overdrive_active),
                StatusEffectEnum.IMMORTALITY to EmbeddedResources.getBitmapProvider(R.raw.status_immortality),
                StatusEffectEnum.BOOSTER_ARMOR to EmbeddedResources.getBitmapProvider(R.raw.status_booster_armor),
                StatusEffectEnum.BOOSTER_DAMAGE to EmbeddedResources.getBitmapProvider(R.raw.status_booster_damage),
                StatusEffectEnum.BOOSTER_SPEED to EmbeddedResources.getBitmapProvider(R.raw.status_booster_speed),
                StatusEffectEnum.EMP to EmbeddedResources.getBitmapProvider(R.raw.status_emp),
                StatusEffectEnum.SUICIDE to EmbeddedResources.getBitmapProvider(R.raw.status_suicide),
                StatusEffectEnum.STUN to EmbeddedResources.getBitmapProvider(R.raw.status_stun),
                StatusEffectEnum.PIERCE to EmbeddedResources.getBitmapProvider(R.raw.status_pierce),
                StatusEffectEnum.OVERHEAT to EmbeddedResources.getBitmapProvider(R.raw.status_overheat),
                StatusEffectEnum.FREEZING to EmbeddedResources.getBitmapProvider(R.raw.status_freezing)
        )

        /**
         * alignElements multiplies each of these by the screen-space factor. With that factor at
         * 1, the bottom row's offset works out to 30 and the gap between stacked bars to 12.
         */
        private const val COMMON_OFFSET_Z = 5
        private const val TOP_STATUS_ICONS_OFFSET_Z = 5
        private const val BOTTOM_STATUS_ICONS_OFFSET_Z = TOP_STATUS_ICONS_OFFSET_Z + 25
        private const val GAP = 12
        /**
         * Icon width handed to each SuppliesBar.
         */
        private const val effectIconWidth = 50f
    }
}
