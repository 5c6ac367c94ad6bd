@file:JvmName("JuggernautModelKt")

package alternativa.tanks.models.battle.juggernaut

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

// Runs the block with this object as the current model object, restoring the previous one afterwards.
inline fun <T> IGameObject.runInContext(block: () -> T): T {
    Model.currentObject = this
    // The pop happens even if the block throws, so the context never stays switched.
    try {
        return block()
    } finally {
        Model.popObject()
    }
}
