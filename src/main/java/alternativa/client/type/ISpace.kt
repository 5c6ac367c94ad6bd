package alternativa.client.type

import alternativa.client.network.CommandSender
import alternativa.client.resource.IResource

import java.util.ArrayList

/**
 * Objects belong to a space and are looked up by id.
 */
interface ISpace {
    fun getId(): Long

    fun getCommandSender(): CommandSender

    /**
     * May be null; callers must handle a space without a root.
     */
    fun getRootObject(): IGameObject?

    fun isRunning(): Boolean

    fun getObject(id: Long): IGameObject?

    fun destroyObject(objectId: Long)

    fun getObjects(): ArrayList<IGameObject>

    /**
     * Unlike the lookups, creation always returns an object.
     */
    fun createObject(objectId: Long, clientClass: IGameClass, name: String): IGameObject

    fun addOnErrorHandler(handler: () -> Unit)

    fun saveResourceRefs(resources: Collection<IResource>)

    fun close()

    fun getLoadedObject(id: Long): IGameObject?
}
