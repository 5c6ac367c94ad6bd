/*
 * Announces gold bonus drops. Each notification takes its message from the battle object's
 * BonusNotification adapter, with a uid substituted in if one is given. It dispatches the message
 * as an orange HUD text, plays the notification sound if one is set, and asks the game mode entity
 * to show the drop region. hideDropZone sends the matching hide message keyed by the region
 * position. The entity is stored by onGameModeCreated; until then getGameMode returns null, so the
 * sound and the region messages are skipped.
 */
package alternativa.tanks.models.bonus.goldbonus

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.tanks.bonuses.HideBonusRegionMessage
import alternativa.tanks.bonuses.ShowBonusRegionMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.bonus.notification.BonusNotification
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusesModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class GoldBonusesModel : GoldBonusesModelBase(), GameModeCreationListener {

    companion object {
        /**
         * String.replace swaps every occurrence, so "%USERNAME% found gold" with uid "abc" becomes
         * "abc found gold".
         */
        private const val UID_PATTERN = "%USERNAME%"
    }

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun notificationBonus(battleObject: IGameObject, bonusRegionData: BonusRegionData) {
        notification(battleObject, bonusRegionData, battleObject.adapt(BonusNotification::class).message)
    }

    override fun notificationBonusContainsUid(battleObject: IGameObject, uid: String, bonusRegionData: BonusRegionData) {
        notification(battleObject, bonusRegionData, battleObject.adapt(BonusNotification::class)
                .messageContainsUid.replace(UID_PATTERN, uid))
    }

    private fun notification(battleObject: IGameObject, bonusRegionData: BonusRegionData, message: String) {
        // The message is dispatched even without a game mode; only the sound and the drop zone
        // depend on one.
        showNotificationMessage(message)
        playNotificationSound(battleObject)
        showDropZone(bonusRegionData)
    }

    private fun showNotificationMessage(message: String) {
        gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageType.ORANGE, message))
    }

    private fun playNotificationSound(bonusObject: IGameObject) {
        val notificationSound = bonusObject.adapt(BonusNotification::class).notificationSound
        if (notificationSound != null) {
            val gameMode = getGameMode()
            if (gameMode != null) {
                gameMode.world.audio.createSound(notificationSound.audioData).play()
            }
        }
    }

    private fun showDropZone(bonusRegionData: BonusRegionData) {
        getGameMode()?.send(ShowBonusRegionMessage(bonusRegionData))
    }

    override fun hideDropZone(bonusRegionData: BonusRegionData) {
        // Hiding identifies the region by its position alone, whereas showing sends the whole
        // BonusRegionData.
        getGameMode()?.send(HideBonusRegionMessage(bonusRegionData.position))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // Keeps the entity so later notifications can reach its world audio and send region
        // messages.
        putData(BattleEntity::class, entity)
    }

    private fun getGameMode(): BattleEntity? {
        return getData(BattleEntity::class)
    }
}
