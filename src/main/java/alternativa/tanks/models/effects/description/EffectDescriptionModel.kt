/*
 * Tells the owning tank's entity when a supply effect starts or stops by sending it messages.
 * `activated` builds an `EffectActivatedMessage` from the init params plus flags read from other
 * models on the current object. `deactivated` sends an `EffectStoppedMessage`. `merged` and object
 * unload are both routed through these two methods, so the entity only ever sees start and stop
 * events.
 */
package alternativa.tanks.models.effects.description

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.models.effects.activeafetrdeath.IActiveAfterDeath
import alternativa.tanks.models.effects.effectlevel.IEffectLevel
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.tankEntityOrNull
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionModelBase

class EffectDescriptionModel : EffectDescriptionModelBase(), ObjectUnloadListener {
    override fun objectUnloaded() {
        this.deactivated()
    }

    /**
     * A merge is sent as a stop followed by a fresh start, so the entity replaces the old
     * remaining time with `leftTimeInMs`.
     */
    override fun merged(leftTimeInMs: Int) {
        this.deactivated()
        this.activated(leftTimeInMs)
    }

    override fun activated(leftTimeInMs: Int) {
        val index = this.initParam.index
        // A negative index has no `SupplyType`, and `SupplyType.get` would throw on it, so nothing
        // is sent.
        if (index < 0) {
            return
        }

        // If the tank has no entity, the message is dropped and no error is raised.
        val entity = this.initParam.tank.tankEntityOrNull
        if (entity != null) {
            // The effect level falls back to 0 when the current object has no `IEffectLevel`
            // model.
            entity.send(
                    EffectActivatedMessage(
                            SupplyType.get(this.initParam.index),
                            leftTimeInMs,
                            this.initParam.category === EffectCategory.INVENTORY,
                            this.activeAfterDeath,
                            if (Model.currentObject.hasModel(IEffectLevel::class)) Model.currentObject.adapt(IEffectLevel::class).effectLevel else 0
                    )
            )
        }
    }

    /**
     * This is false when the current object lacks an `IActiveAfterDeath` model, not only when that
     * model is disabled.
     */
    private val activeAfterDeath: Boolean
        get() = Model.currentObject.hasModel(IActiveAfterDeath::class) && Model.currentObject.adapt(IActiveAfterDeath::class).isEnabled

    override fun deactivated() {
        val index = this.initParam.index
        if (index < 0) {
            return
        }

        val entity = this.initParam.tank.tankEntityOrNull
        entity?.send(EffectStoppedMessage(SupplyType.get(this.initParam.index)))
    }
}
