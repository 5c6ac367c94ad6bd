/*
 * Keeps the client side of a tank's ultimate ability in step with the server. When the feature is
 * enabled, only the local tank gets a LocalUltimateComponent, which holds the charge and rate and
 * calls back into activateUltimate. Server callbacks look up the tank entity through the current
 * object and push new charge values into that component. Whether the ultimate is charged is kept
 * as the presence or absence of the UltimateCharged marker in model data.
 */
package alternativa.tanks.models.tank.ultimate

import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.components.LocalUltimateComponent
import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateModelBase

class UltimateModel : UltimateModelBase(), TankConfigProvider, TankEntityCreationListener {

    /**
     * Remote tanks get no ultimate component, so every later charge update for them finds no
     * component and changes nothing.
     */
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        if (!initParam.enabled) {
            return
        }

        if (isLocal) {
            // The wrapped function is handed to the component, so activation starts in the
            // component and reaches the server through activateUltimate.
            val activateUltimateFawrapper = getFunctionWrapper(::activateUltimate)
            val chargePercentPerSecond = initParam.chargePercentPerSecond
            configCollector.addConfig { tank ->
                tank.createComponent(LocalUltimateComponent::class) {
                    init(chargePercentPerSecond, activateUltimateFawrapper)
                }
            }
        }
    }

    /**
     * Clears the charged marker right after telling the server, so the tank no longer counts as
     * charged once activation is sent.
     */
    private fun activateUltimate(clientTime: Int) {
        server.activateUltimate(clientTime)
        setCharged(false)
    }

    /**
     * Does nothing if the tank entity or its local component is missing. Otherwise the marker
     * follows the value: 99 clears it, and 100 or more sets it.
     */
    override fun updateCharge(chargeInPercent: Int) {
        val tankModel = Model.currentObject.adapt(ITankModel::class)
        val tankEntity = tankModel.tankEntityOrNull
        if (tankEntity != null) {
            val ultimateComponent = tankEntity.getComponentOrNull(LocalUltimateComponent::class)
            if (ultimateComponent != null) {
                ultimateComponent.setCharge(chargeInPercent.toFloat())
                setCharged(chargeInPercent >= FULL_CHARGE)
            }
        }
    }

    /**
     * Unlike updateCharge, this leaves the charged marker as it is.
     */
    override fun updateChargeAndRate(chargeInPercent: Int, chargePercentPerSecond: Float) {
        val tankModel = Model.currentObject.adapt(ITankModel::class)
        val tankEntity = tankModel.tankEntityOrNull
        if (tankEntity != null) {
            val ultimateComponent = tankEntity.getComponentOrNull(LocalUltimateComponent::class)
            if (ultimateComponent != null) {
                ultimateComponent.setCharge(chargeInPercent.toFloat())
                ultimateComponent.setChargeRate(chargePercentPerSecond)
            }
        }
    }

    override fun resetCharge() {
    }

    /**
     * Needs only the entity, not the local component, so it sets the marker even for a tank
     * without one.
     */
    override fun showUltimateCharged() {
        val tankModel = Model.currentObject.adapt(ITankModel::class)
        val tankEntity = tankModel.tankEntityOrNull
        if (tankEntity != null) {
            tankEntity.send(UltimateChargedMessage)
            setCharged(true)
        }
    }

    override fun ultimateRejected() {
    }

    /**
     * Uses the entity stored by onTankEntityCreated; if none is stored yet, the message is
     * dropped.
     */
    override fun ultimateUsed() {
        getData(BattleEntity::class)?.send(UltimateActivatedMessage)
    }

    /**
     * The marker object itself carries no state; only whether it is stored matters.
     */
    private fun setCharged(value: Boolean) {
        if (value) {
            putData(UltimateCharged::class, UltimateCharged)
        } else {
            clearData(UltimateCharged::class)
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }

    private object UltimateCharged

    private companion object {
        /**
         * A Double, so the Int charge in updateCharge is compared against it as a number, with no
         * rounding.
         */
        const val FULL_CHARGE = 100.0
    }
}
