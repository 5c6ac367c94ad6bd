/*
 * Declares a space of game objects: lookup, creation and destruction by id, a command sender,
 * error handlers, resource references and close. getObject may return null, while getLoadedObject
 * always returns a non-null object.
 */
package alternativa.client.type

import alternativa.client.network.CommandSender
import alternativa.client.resource.IResource

import java.util.ArrayList

interface ISpace {
    val id: Long

    val commandSender: CommandSender

    /**
     * The object whose id is the space id.
     */
    val rootObject: IGameObject

    fun isRunning(): Boolean

    fun getObject(id: Long): IGameObject?

    fun destroyObject(objectId: Long)

    val objects: ArrayList<IGameObject>

    fun createObject(objectId: Long, clientClass: IGameClass, name: String): IGameObject

    fun addOnErrorHandler(handler: () -> Unit)

    fun saveResourceRefs(resources: Collection<IResource>)

    fun close()

    fun getLoadedObject(id: Long): IGameObject
}
