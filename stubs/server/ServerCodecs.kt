package server

import alternativa.client.protocol.codec.DateCodec
import alternativa.client.type.IGameObject
import alternativa.init.Vector3Codec
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.resources.Resource
import alternativa.tanks.models.tank.codec.TankStateCommandCodec
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date
import kotlin.reflect.KClass
import projects.tanks.multiplatform.battlefield.types.TankState

/**
 * The stand-in's codecs for the data it sends: the project's generated `_codec` classes, the same
 * ones the client's activators register, found by the generated naming (the codec of `p.X` is
 * `_codec.p.CodecX`) and registered with the codecs of the types they hold; the hand-written
 * codecs the client's activators bind ([HAND_WRITTEN]) stand before them. A game object or a
 * resource goes on the wire as its id, as the client's codecs read it.
 */
object ServerCodecs {

    private val registered = HashSet<Class<*>>()

    /** The codec of [type] in [protocol], registering the generated codecs it rests on first. */
    @Synchronized
    fun codec(protocol: IProtocol, type: KClass<*>): ICodec {
        register(protocol, type.java)
        return if (type.java.isEnum) protocol.getCodec(EnumCodecInfo(type, false)) else protocol.getCodec(type, false)
    }

    private fun register(protocol: IProtocol, type: Class<*>) {
        if (!registered.add(type)) {
            return
        }
        if (Resource::class.java.isAssignableFrom(type) || type == IGameObject::class.java) {
            protocol.registerCodecForType(type.kotlin, IdCodec)
            return
        }
        val handWritten = HAND_WRITTEN[type]
        if (handWritten != null) {
            protocol.registerCodecForType(type.kotlin, handWritten())
            return
        }
        val codecClass = try {
            Class.forName("_codec.${type.name.substringBeforeLast('.')}.Codec${type.simpleName}")
        } catch (e: ClassNotFoundException) {
            // A primitive, a string or a collection: the protocol builds those itself.
            return
        }
        val codec = codecClass.getDeclaredConstructor().newInstance() as ICodec
        if (type.isEnum) {
            protocol.registerCodec(EnumCodecInfo(type.kotlin, false), codec)
            return
        }
        protocol.registerCodecForType(type.kotlin, codec)
        var declaring: Class<*>? = type
        while (declaring != null && declaring != Any::class.java) {
            declaring.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
                    .forEach { field -> classesOf(field.genericType).forEach { register(protocol, it) } }
            declaring = declaring.superclass
        }
    }

    /** The codecs BattlefieldModelActivator and AlternativaClientAndroidActivator bind to these types in the client's protocol. */
    private val HAND_WRITTEN: Map<Class<*>, () -> ICodec> = mapOf(
            Vector3::class.java to ::Vector3Codec,
            TankState::class.java to ::TankStateCommandCodec,
            Date::class.java to ::DateCodec)

    private fun classesOf(type: Type): List<Class<*>> = when (type) {
        is Class<*> -> listOf(type)
        is ParameterizedType -> classesOf(type.rawType) + type.actualTypeArguments.flatMap { classesOf(it) }
        is java.lang.reflect.WildcardType -> type.upperBounds.flatMap { classesOf(it) }
        else -> emptyList()
    }

    /** Writes a game object or a resource as its id; the stand-in reads ids itself. */
    private object IdCodec : ICodec {
        override fun init(protocol: IProtocol) {}

        override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
            val id = when (obj) {
                is Resource -> obj.id
                is IGameObject -> obj.id
                else -> throw IllegalArgumentException("Not a game object or a resource: $obj")
            }
            protocolBuffer.buffer.writeLong(id)
        }

        override fun decode(protocolBuffer: ProtocolBuffer): Any? = protocolBuffer.buffer.readLong()
    }
}
