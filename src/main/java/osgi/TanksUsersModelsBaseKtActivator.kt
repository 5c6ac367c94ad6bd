/*
 * Registers this module's model identifiers with the model registry and wire codecs for five
 * user-model types with the protocol. Both services come from ServiceDelegate property delegates,
 * so `start` runs only once the registry and protocol can be resolved. Each type is registered
 * twice: once as a plain value and once as an optional value. Every registration happens in a
 * single `start` call.
 */
package osgi

import _codec.projects.tanks.multiplatform.users.model.friends.CodecFriendsCC
import _codec.projects.tanks.multiplatform.users.model.friends.container.CodecUserContainerCC
import _codec.projects.tanks.multiplatform.users.model.switchbattleinvite.CodecNotificationEnabledCC
import _codec.projects.tanks.multiplatform.users.model.userbattlestatistics.rank.CodecRankBounds
import _codec.projects.tanks.multiplatform.users.services.chatmoderator.CodecChatModeratorLevel

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.users.model.friends.FriendsCC
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC
import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class TanksUsersModelsBaseKtActivator {

    /**
     * Kotlin delegation calls the ServiceDelegate on each read of this property, so nothing is
     * looked up when the class is constructed.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Call this only once both delegated services are available, because every line here reads
     * `modelService` or `protocol`.
     */
    public fun start() {
        // Each call pairs its first id with its second. The first id repeats across consecutive
        // runs: eight calls share one id, then four more ids have two calls each.
        modelService.register(7272122855372520854L, 2612223562574608892L)
        modelService.register(7272122855372520854L, 1590697140490653416L)
        modelService.register(7272122855372520854L, 1338663800868114384L)
        modelService.register(7272122855372520854L, 1498719636425541007L)
        modelService.register(7272122855372520854L, 1909871666630534251L)
        modelService.register(7272122855372520854L, 2934412551480614122L)
        modelService.register(7272122855372520854L, 3909719079251247927L)
        modelService.register(7272122855372520854L, 3291064285896039435L)
        modelService.register(7286757952195114814L, 6299129055881302643L)
        modelService.register(7286757952195114814L, 7641184063359995954L)
        modelService.register(433350986715773690L, 874580289058840111L)
        modelService.register(433350986715773690L, 8665244902239181714L)
        modelService.register(6666386288157781248L, 6157413826083170869L)
        modelService.register(6666386288157781248L, 6412387886607470668L)
        modelService.register(6165842138816273510L, 7420694962019911375L)
        modelService.register(6165842138816273510L, 8680614953227323122L)

        // One codec instance serves both entries. The `true` flag marks the optional variant,
        // which wraps the same codec in OptionalCodecDecorator instead of creating a second one.
        val codec = CodecFriendsCC()
        protocol.registerCodec(TypeCodecInfo(FriendsCC::class, false), codec)
        protocol.registerCodec(TypeCodecInfo(FriendsCC::class, true), OptionalCodecDecorator(codec))
        val codec1 = CodecUserContainerCC()
        protocol.registerCodec(TypeCodecInfo(UserContainerCC::class, false), codec1)
        protocol.registerCodec(TypeCodecInfo(UserContainerCC::class, true), OptionalCodecDecorator(codec1))
        val codec2 = CodecNotificationEnabledCC()
        protocol.registerCodec(TypeCodecInfo(NotificationEnabledCC::class, false), codec2)
        protocol.registerCodec(TypeCodecInfo(NotificationEnabledCC::class, true), OptionalCodecDecorator(codec2))
        val codec3 = CodecRankBounds()
        protocol.registerCodec(TypeCodecInfo(RankBounds::class, false), codec3)
        protocol.registerCodec(TypeCodecInfo(RankBounds::class, true), OptionalCodecDecorator(codec3))
        val codec4 = CodecChatModeratorLevel()
        // ChatModeratorLevel is registered under EnumCodecInfo rather than TypeCodecInfo, but it
        // keeps the same plain and optional pair.
        protocol.registerCodec(EnumCodecInfo(ChatModeratorLevel::class, false), codec4)
        protocol.registerCodec(EnumCodecInfo(ChatModeratorLevel::class, true), OptionalCodecDecorator(codec4))
    }

}
