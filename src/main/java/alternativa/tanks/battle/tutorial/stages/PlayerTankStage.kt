/*
 * Builds the player's hover tank with a Smoky weapon inside a coroutine and marks the stage
 * complete once it has been spawned. initComponent must run before startTutorialStage, because the
 * coroutine uses the lateinit scope, cache and factory fields it fills.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.TankHudConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.PlayerTankConfig
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialDataCache
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import kotlinx.coroutines.launch

class PlayerTankStage : BaseTutorialStage() {
    private lateinit var coroutineScope: CoroutineScopeComponent
    override var isTutorialStageComplete = false
        private set
    private lateinit var tanksFactory: TutorialTanksFactory
    private lateinit var tutorialDataCache: TutorialDataCache
    private val initialSpawnPosition = Vector3(5f, -630f, 382f)
    private val initialRotation = -0.06f

    override fun initComponent() {
        // Keeps the base stage setup before the components are fetched.
        super.initComponent()
        coroutineScope = entity.getComponent(CoroutineScopeComponent::class)
        tutorialDataCache = entity.getComponent(TutorialDataCache::class)
        tanksFactory = entity.getComponent(TutorialTanksFactory::class)
    }

    override fun startTutorialStage() {
        coroutineScope.launch {
            createPlayerTank()
            // Set only after the suspending creation returns, so the stage reads as incomplete
            // while the tank is still being built.
            isTutorialStageComplete = true
        }
    }

    private suspend fun createPlayerTank() {
        val tankSet = TutorialTanksFactory.TankSet("Hover/Ares/New_Ares_Mk1", "Smoky/Smoky_0/Smoky_0", WeaponType.Smoky, "COMMON/Green")
        // The configs are joined with plus into one function that is applied to the new tank
        // entity.
        val config: (BattleEntity) -> Unit = PlayerTankConfig(gateway) + LocalRotatingTurretConfig() + ToggleFireWeaponConfig(battleHudService) + TankHudConfig(TankHudTextures(), battleHudService, gateway)
        val tank = tanksFactory.createHoverTank(true, tankSet, config)
        tank.possess()

        val followCameraController = tank.getComponent(FollowCameraController::class)
        // Sets the follow camera's starting path position for this tank.
        followCameraController.pathPosition = 0.092f

        // The tank is prepared with the same position and rotation that the spawn request then
        // uses.
        tank.send(PrepareToSpawnMessage(initialSpawnPosition, initialRotation))
        entity.send(SpawnTank(tank, initialSpawnPosition, initialRotation))
    }
}
