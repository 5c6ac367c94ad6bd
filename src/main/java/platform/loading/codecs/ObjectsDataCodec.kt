/*
 * Decodes a batch of game objects and their model data from a protocol buffer into an ObjectsData.
 * The buffer is read strictly in sequence: an int count of objects, each given as an id and a
 * class id, then an int count of ModelData entries handled by an owned ModelDataCodec. Each object
 * is created in the registry's current space as it is read, so decoding has side effects even if
 * the result is dropped. init must be called first so the inner codec is ready.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class ObjectsDataCodec : ICodec {
    companion object {
        val gameTypeRegistry: GameTypeRegistry by ServiceDelegate()
        val spaceRegistry: SpaceRegistry by ServiceDelegate()
    }

    private var modelDataCodec = ModelDataCodec()

    override fun init(protocol: IProtocol) {
        modelDataCodec.init(protocol)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        throw Error("unsupported")
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val objectsData = ObjectsData()
        // Objects must be read before model data, since both come from the same stream position.
        objectsData.objects = decodeObjects(protocolBuffer)
        objectsData.modelsData = decodeModelsData(protocolBuffer)
        return objectsData
    }

    private fun decodeObjects(protocolBuffer: ProtocolBuffer): List<IGameObject> {
        val length = protocolBuffer.reader.readInt()

        val result = arrayListOf<IGameObject>()
        for (i in 0 until length) {
            val gameObject=readObject(protocolBuffer)
            result.add(gameObject)
        }
        return result
    }

    private fun readObject(protocolBuffer: ProtocolBuffer):IGameObject{
        val id = protocolBuffer.buffer.readLong()
        val typeId = protocolBuffer.buffer.readLong()
        val space = spaceRegistry.currentSpace
        // If the incoming id matches the current space's root object, that object is destroyed
        // before being created again with the class read here.
        if(space.rootObject.id==id){
            space.destroyObject(id)
        }
        val igc=gameTypeRegistry.getClass(typeId)
                ?:throw Error("Class not found exception class=$typeId, object=$id")

        return space.createObject(id, igc,"")
    }

    private fun decodeModelsData(protocolBuffer: ProtocolBuffer): List<ModelData> {
        val length = protocolBuffer.reader.readInt()
        val result = ArrayList<ModelData>(length)
        for (i in 0 until length) {
            val modelData=modelDataCodec.decode(protocolBuffer)
            result.add(modelData)
        }
        return result
    }



}
