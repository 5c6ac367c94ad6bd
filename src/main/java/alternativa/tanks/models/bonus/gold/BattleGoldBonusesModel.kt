/*
 * Handles gold pickups in battle. On load it wraps the sprite texture from initParam in a
 * SpriteMaterial stored on the object, and on unload it releases that texture under the same
 * sprite key. When goldTaken arrives for a non-null user, it resolves the catcher's target
 * position and draws the pickup effect there with the stored material. It also plays a positional
 * sound at that spot and dispatches an orange localized HUD message naming the user. objectLoaded
 * must run before goldTaken so that the material lookup finds its data.
 */
package alternativa.tanks.models.bonus.gold

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.isNull
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.sfx.BonusCrystalsEffectUtils
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusesModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class BattleGoldBonusesModel : BattleGoldBonusesModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val goldTexturesRegistry = TextureResourcesRegistry()
    private val battleService by ServiceDelegate<BattleService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    /**
     * Passed to drawEffectForCatcherPosition as its delay argument; that method decides the unit.
     */
    private val DELAY = 800

    override fun objectLoaded() {
        val initParam = initParam
        val texture = goldTexturesRegistry.get(initParam.sprite.data)
        val material = SpriteMaterial(texture)
        putData(SpriteMaterial::class, material)
    }

    override fun objectUnloaded() {
        goldTexturesRegistry.release(initParam.sprite.data)
    }

    override fun goldTaken(user: IGameObject) {
        if (!user.isNull()) {
            showBonusPickupNotification(user)
        }
    }

    private fun showBonusPickupNotification(user: IGameObject) {
        val targetPosition = BonusCrystalsEffectUtils.getTargetPosition(user)
        // A null position skips the effect, the sound and the HUD message alike.
        if (targetPosition != null) {
            showEffectTakingGold(targetPosition)
            playPickupSound(targetPosition)

            var battleState: TOState = gateway.store.state
            // Maps the game object's id to a display uid through the redux battle users state; a
            // user missing from that map is shown as "Unknown".
            var uid: String? = battleState.battleUsers.uids.get(user.id)
            if (uid == null) {
                uid = "Unknown"
            }
            val action = BattleMessageActions.AddLocalizedMessage(BattleMessageType.ORANGE, BattleMessageContent.BATTLE_GOLD_TAKEN, arrayOf(uid))
            gateway.dispatch(action)
        }
    }

    private fun showEffectTakingGold(turretMeshPosition: Vector3) {
        val material = getMandatoryData(SpriteMaterial::class)
        BonusCrystalsEffectUtils.drawEffectForCatcherPosition(turretMeshPosition, DELAY, material)
    }

    private fun playPickupSound(turretMeshPosition: Vector3) {
        // A 3D sound placed at the catcher's position, so it is heard from where the gold was
        // taken.
        val sound = battleService.world.audio.createSound3D(initParam.sound.audioData)
        sound.setPosition(turretMeshPosition)
        sound.play()
    }

}
