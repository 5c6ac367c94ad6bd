/*
 * Writes a game object as its long id, and on decode looks that id up in the registry's current
 * space.
 */
package alternativa.client.protocol.codec

import alternativa.ServiceDelegate
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GameObjectCodec : ICodec {
	companion object {
		private val spaceRegistry: SpaceRegistry by ServiceDelegate()
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		protocolBuffer.buffer.writeLong((obj as IGameObject).id)
	}

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // An id with no object in the current space decodes to NullGameObject instead of null, so
        // decode never returns null.
        return spaceRegistry.currentSpace.getObject(protocolBuffer.buffer.readLong()) ?: NullGameObject
    }

	override fun init(protocol: IProtocol) {

	}
}
