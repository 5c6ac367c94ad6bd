/*
 * Declares a registry of game classes keyed by numeric id, which creates, removes and looks up
 * those classes.
 */
package alternativa.client.registry

import alternativa.client.model.IModel
import alternativa.client.type.IGameClass
import alternativa.client.type.impl.GameClass

import java.util.ArrayList

interface GameTypeRegistry {

    val classes: Map<Long, IGameClass>

    fun createClass(id: Long, models: ArrayList<IModel>): GameClass

    fun destroyClass(id: Long)

    fun getClass(id: Long): IGameClass?
}
