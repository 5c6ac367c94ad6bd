/*
 * Runs the tutorial battle stage. Bots are built in a coroutine when the component initialises.
 * Starting the stage sets up the HUD, bonuses, bot spawns and kill counting. When the player's
 * frags reach the limit, a one-shot tick function ends the stage: it locks controls, shows the
 * completion message and destroys the bots. init must set a positive botCount before initComponent
 * reads it, and spawnFirstBot reads bots[0], so the creation coroutine has to have filled bots
 * before startTutorialStage runs.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.hud.ShowSuppliesHudMessage
import alternativa.tanks.battle.objects.tank.hud.ultimate.ShowUltimateButton
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.tutorial.bonuses.EnableTypedBonusesSpawn
import alternativa.tanks.battle.tutorial.bonuses.SpawnTypedBonus
import alternativa.tanks.battle.tutorial.bot.BattleBotConfig
import alternativa.tanks.battle.tutorial.bot.CommonBotConfig
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.KillEvent
import alternativa.tanks.battle.tutorial.tankcomponents.TankReadyToSpawnMessage
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import tanks.client.lobby.redux.battle.BattleTutorialActions

class BattleStage : BaseTutorialStage() {
  private lateinit var coroutineScope: CoroutineScopeComponent
  private lateinit var tanksFactory: TutorialTanksFactory
  /**
   * Backs isTutorialStageComplete and is set to true only at the end of complete().
   */
  private var tutorialStageComplete: Boolean = false
  private var botCount: Int = 0
  private var fragsCount: Int = 0

  /**
   * Assigned in one step once every bot is created, so it stays empty until then. Entry 0 is
   * spawned directly at a fixed point, and the rest are spawned through TankReadyToSpawnMessage.
   */
  private var bots = listOf<BattleEntity>()

  private val damageBonusPosition = Vector3(628f, 1976f, 1400f)
  private val armorBonusPosition = Vector3(1265f, 2656f, 1600f)

  override val isTutorialStageComplete: Boolean
    get() = tutorialStageComplete

  /**
   * require throws IllegalArgumentException for zero or negative counts, which guarantees at least
   * the first bot exists.
   */
  fun init(botCount: Int) {
    require(botCount > 0) { "botCount must be positive" }

    this.botCount = botCount
  }

  override fun initComponent() {
    coroutineScope = entity.getComponent()
    tanksFactory = entity.getComponent()
    coroutineScope.launch {
      val firstBot = createBot()
      // For botCount 3 this builds one bot plus createBots(2), giving three in total; for botCount
      // 1 only the first bot is built.
      val otherBots = if (botCount <= 1) emptyList() else createBots(botCount - 1)
      bots = listOf(firstBot) + otherBots
    }
  }

  private suspend fun createBots(botCount: Int): List<BattleEntity> {
    val bots = ArrayList<BattleEntity>(botCount)
    for (i in 0 until botCount) {
      bots += createBot()
    }
    return bots
  }

  override fun startTutorialStage() {
    gateway.dispatch(BattleTutorialActions.SetTutorialCompletionState(complete = true))
    gateway.dispatch(BattleTutorialActions.SetFragsCount(fragsCount = 0, maxFragsCount = MAX_FRAGS_COUNT))
    showTutorialMessage(R.string.tutorial_battle, MAX_FRAGS_COUNT)

    // Running in a coroutine lets startTutorialStage return at once. The stage message stays for
    // 6000 ms, is cleared, and the frag counter appears 500 ms later.
    coroutineScope.launch {
      delay(6000)
      gateway.dispatch(BattleTutorialActions.ClearMessage)
      delay(500)
      gateway.dispatch(BattleTutorialActions.ShowFragsCounter)
    }

    entity.send(EnableTypedBonusesSpawn)

    playerTank.send(ShowSuppliesHudMessage)
    playerTank.send(ShowUltimateButton)

    spawnFirstBonuses()

    spawnFirstBot()
    spawnOtherBots()

    entity.on(KillEvent::class, handler = ::onKill)

    TutorialStatisticsSender.onBattleStart()
  }

  private fun spawnFirstBonuses() {
    entity.send(SpawnTypedBonus(BonusesType.DAMAGE_UP, damageBonusPosition))
    entity.send(SpawnTypedBonus(BonusesType.ARMOR_UP, armorBonusPosition))
  }

  private fun spawnFirstBot() {
    val position = Vector3(1395f, 4818f, 82f)
    // Only the first bot gets an explicit position and the value 2.67f; the others are not placed
    // here.
    entity.send(SpawnTank(bots[0], position, 2.67f))
  }

  private fun spawnOtherBots() {
    // drop(1) skips the bot already spawned by spawnFirstBot.
    bots.asSequence().drop(1).forEach {
      entity.send(TankReadyToSpawnMessage(it))
    }
  }

  private suspend fun createBot(): BattleEntity {
    val bot = tanksFactory.createTrackedTank(
      isPlayerTank = false,
      tankSet = botDescriptor,
      additionalConfig = CommonBotConfig + BattleBotConfig)
    // Hornet
    bot.send(SetMaxHealthMessage(1000f))
    return bot
  }

  private fun onKill(m: KillEvent) {
    // Only kills whose shooter is the player tank are counted; kills made by bots are ignored.
    if (m.shooter == playerTank) {
      ++fragsCount
      TutorialStatisticsSender.onBattleKill(fragsCount)
      gateway.dispatch(BattleTutorialActions.SetFragsCount(fragsCount = fragsCount, maxFragsCount = MAX_FRAGS_COUNT))
      // The equality check queues completion exactly once, when the count reaches MAX_FRAGS_COUNT;
      // later kills raise the counter without queueing again.
      if (fragsCount == MAX_FRAGS_COUNT) {
        // complete() runs on the next BEGIN_FRAME tick rather than inside the kill handler.
        world.addTickFunction(CompleteFunc())
      }
    }
  }

  private fun complete() {
    TutorialStatisticsSender.onBattleEnd()
    lockChassisControl()
    playerTank.send(PointerCameraController.Disable)
    playerTank.send(DisableWeaponMessage)
    gateway.dispatch(BattleTutorialActions.HideFragsCounter)
    gateway.dispatch(BattleTutorialActions.ShowTutorialCompleteMessage)
    // Each bot is sent DespawnMessage before its entity is destroyed, and the list is then emptied
    // so no destroyed entity stays referenced.
    bots.forEach { bot ->
      bot.send(DespawnMessage)
      world.destroyEntity(bot)
    }
    bots = emptyList()
    tutorialStageComplete = true
  }

  override fun destroyComponent() {
    super.destroyComponent()
    // The counter is hidden here as well, so tearing down before completion also removes it.
    gateway.dispatch(BattleTutorialActions.HideFragsCounter)
  }

  private inner class CompleteFunc : TickFunction {
    override val tickGroup: TickGroup = TickGroup.BEGIN_FRAME
    override fun tick(time: Int, deltaMillis: Int) {
      // Removing itself before calling complete makes this tick function fire only once.
      world.removeTickFunction(this)
      complete()
    }
  }

  companion object {
    private val botDescriptor = TutorialTanksFactory.TankSet(
      hullGameType = "Tracked/Hornet/Hornet_0/Hornet_0",
      weaponGameType = "Smoky/Smoky_0/Smoky_0",
      weaponType = WeaponType.Smoky,
      paintGameType = "COMMON/Red"
    )

    /**
     * The single frag target used by the HUD counter, the intro message and the completion check.
     */
    private const val MAX_FRAGS_COUNT = 3
  }
}
