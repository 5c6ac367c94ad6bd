/*
 * Gives a class id, its models by interface, and per-object init-param clearing.
 */
package alternativa.client.type

import alternativa.client.model.IModel

import kotlin.reflect.KClass

interface IGameClass {
    fun getId(): Long

    fun getModelsByInterface(interf: KClass<*>): Array<IModel>

    fun clearModelsInitParams(gameObject: IGameObject)
}
