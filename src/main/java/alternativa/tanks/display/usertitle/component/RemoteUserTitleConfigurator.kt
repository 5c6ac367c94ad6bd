/*
 * Manages the name-and-health title above a remote tank and decides when it is visible. Several
 * messages update cached values: the local team and damage property, the user info, the rank and
 * the health bar override. After each update, configure() rebuilds the title. It sends a
 * ConfigureUserTitleMessage only once a local team is known and the rank is positive; otherwise it
 * hides the title. Changes to the visible property go out as TitleVisibilityLockMessage. Between
 * AddToBattleMessage and RemoveFromBattleMessage the component ticks each frame and shows or hides
 * enemy titles by their distance from the camera.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.messages.ConfigureRemoteUserTitleMessage
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.ChangeNotifier
import alternativa.utils.changeNotifier

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class RemoteUserTitleConfigurator : EntityComponent(), TickFunction {
    /**
     * Set through init(); it must be set before configure() reaches getResistance(), or the
     * lateinit access throws.
     */
    private lateinit var resistances: Array<TankResistance>
    private var resistanceToLocalDamage: ItemProperty? = null
    /**
     * The change handler runs configure() again, so the showHealthBar flag is resent with the new
     * value.
     */
    private var forceShowHealthBar by ChangeNotifier(false) {
        configure()
    }
    private var userName = ""
    private var userRank = 0
    private var hasPremium = false
    private var localTankTeam: BattleTeam? = null

    /**
     * The change handler sends a lock message whose flag is the inverse of the new value, so
     * hiding the title sets the lock.
     */
    private var visible by changeNotifier(true) {
        entity.send(TitleVisibilityLockMessage(2, !it))
    }
    
    private lateinit var userTitleComponent: UserTitleComponent
    private lateinit var turretSkin: CommonTurretSkinComponent
    private lateinit var tankComponent: TankComponent
    /**
     * Cached by configure(). It selects the health bar default and tells tick() whether to skip
     * this tank.
     */
    private var inLocalTankTeam = false
    
    fun init(resistances: Array<TankResistance>) {
        this.resistances = resistances
    }
    
    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS
    
    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        userTitleComponent = entity.getComponent(UserTitleComponent::class)
        entity.on(ConfigureRemoteUserTitleMessage::class, handler = ::configureRemoteUserTitle)
        entity.on(AddToBattleMessage::class, handler = ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, handler = ::removeFromBattle)
        entity.on(SetUserInfo::class) {setUserInfo(it.userInfo)}
        entity.on(RankChanged::class) {setRank(it.newRank)}
        entity.on(ForceShowHealthBar::class) {forceShowHealthBar = it.force}
    }
    
    override fun startComponent() {
        // Anchors the title to the turret instead of the component's default provider.
        userTitleComponent.defaultPositionProvider = ::titlePositionProvider
    }
    
    private fun configureRemoteUserTitle(m: ConfigureRemoteUserTitleMessage) {
        localTankTeam = m.localTankTeam
        resistanceToLocalDamage = m.resistanceToLocalDamage
        configure()
    }

    private fun addToBattle(m: AddToBattleMessage) {
        configure()
        // Distance checks run only while the tank is in battle; removeFromBattle unregisters them
        // again.
        world.addTickFunction(this)
    }
    
    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    private fun configure() {
        val localTankTeam = this.localTankTeam
        // If SetUserInfo has not yet delivered a rank above 0, or no local team has arrived, the
        // title stays hidden and no configuration is sent.
        if (localTankTeam != null && userRank > 0) {
            inLocalTankTeam = localTankTeam.isSameTeam(tankComponent.team)
            // Allies become visible at once. Enemies start hidden and are revealed by the distance
            // check in tick().
            visible = inLocalTankTeam
            entity.send(ConfigureUserTitleMessage(getConfiguration()))
        } else {
            visible = false
        }
    }
    
    private fun getConfiguration(): UserTitleConfiguration {
        return UserTitleConfiguration(
            userName = userName,
            userRank = userRank,
            resistance = getResistance(),
            showHealthBar = inLocalTankTeam || forceShowHealthBar,
            showWeaponBar = false,
            healthBarSkin = ProgressBarSkin.getHealthBarSkin(tankComponent.team),
            battleTeam = tankComponent.team,
            hasPremium = hasPremium)
    }
    
    private fun getResistance(): Int {
        // Takes the resistance entry whose property equals the local damage property and truncates
        // its percent, so 15.7 becomes 15. If no entry matches, the result is 0.
        return resistances.find { it.resistanceProperty == resistanceToLocalDamage }?.resistanceInPercent?.toInt() ?: 0
    }

    private fun setUserInfo(userInfo: UserInfo) {
        userName = userInfo.uid
        userRank = userInfo.rank.toInt()
        hasPremium = userInfo.hasPremium
        configure()
    }

    private fun setRank(userRank: Int) {
        this.userRank = userRank
        configure()
    }
    
    private fun titlePositionProvider(v: Vector3) {
        turretSkin.root.getPosition(v)
        // Raises the anchor 135 units above the turret root, so the title floats over the tank.
        v.z += 135f
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        adjustEnemyTitleVisibility()
    }
    
    private fun adjustEnemyTitleVisibility() {
        // Allies, tanks with no known local team and tanks without a positive rank are left to configure().
        if (localTankTeam == null || userRank <= 0 || inLocalTankTeam) {
            return
        }
        // Turret-to-camera distance: an enemy at 6999 units is shown and one at 7000 is hidden,
        // toggled through the visible notifier.
        val distance = turretSkin.root.position.distance(world.camera.position)
        if (distance >= 7000f) {
            visible = false
        } else if (distance < 7000f) {
            visible = true
        }
    }
}
