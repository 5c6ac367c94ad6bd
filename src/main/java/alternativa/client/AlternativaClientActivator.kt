package alternativa.client

import alternativa.ServiceDelegate
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.client.protocol.codec.GameObjectCodec
import alternativa.client.protocol.codec.SpaceOpenedCommandCodec
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.impl.ModelsRegistryImpl
import alternativa.client.registry.impl.SpaceRegistryImpl
import alternativa.client.type.IGameObject
import alternativa.osgi.OSGi
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.complex.LongCodec

class AlternativaClientActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Codecs are registered first, so the protocol has them before any registry service is
     * published. The GameTypeRegistry is not among them: the server connector registers a new
     * one for each server it connects to.
     */
    fun start(osgiInstance: OSGi) {
        registerCodecs()
        osgiInstance.registerService(SpaceRegistry::class, SpaceRegistryImpl(), null)
        osgiInstance.registerService(ModelRegistry::class, ModelsRegistryImpl(), null)
    }

    private fun registerCodecs() {
        // Each call ties a Kotlin type to the codec the protocol uses to encode and decode it.
        protocol.registerCodecForType(Long::class, LongCodec())
        protocol.registerCodecForType(ControlCommand::class, ControlRootCodec())
        protocol.registerCodecForType(SpaceCommand::class, SpaceRootCodec())
        protocol.registerCodecForType(SpaceOpenedCommand::class, SpaceOpenedCommandCodec())
        protocol.registerCodecForType(IGameObject::class, GameObjectCodec())
    }
}
