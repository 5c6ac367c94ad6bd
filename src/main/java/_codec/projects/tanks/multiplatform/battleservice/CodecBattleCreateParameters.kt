/*
 * Converts a BattleCreateParameters object to and from a ProtocolBuffer, one property at a time.
 * init must run first, because it looks up a sub-codec for each property in the protocol and
 * stores it in a lateinit field. decode and encode then visit the properties in the same fixed
 * order, alphabetical by property name with mapId included. The wire layout is just that sequence,
 * so both methods must keep the same order. mapId is the only property that skips a sub-codec and
 * goes straight to the underlying buffer as a long.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleCreateParameters
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

@Suppress("UNCHECKED_CAST", "DuplicatedCode", "LocalVariableName")
public class CodecBattleCreateParameters() : ICodec {
    /**
     * Each codec_ field is a lateinit reference set only by init, so calling decode or encode
     * before init throws UninitializedPropertyAccessException on the first field used.
     */
    private lateinit var codec_autoBalance: ICodec

    private lateinit var codec_battleMode: ICodec

    private lateinit var codec_clanBattle: ICodec

    private lateinit var codec_dependentCooldownEnabled: ICodec

    private lateinit var codec_equipmentConstraintsMode: ICodec

    private lateinit var codec_friendlyFire: ICodec

    private lateinit var codec_goldBoxesEnabled: ICodec

    private lateinit var codec_limits: ICodec

    private lateinit var codec_maxPeopleCount: ICodec

    private lateinit var codec_name: ICodec

    private lateinit var codec_parkourMode: ICodec

    private lateinit var codec_privateBattle: ICodec

    private lateinit var codec_proBattle: ICodec

    private lateinit var codec_rankRange: ICodec

    private lateinit var codec_reArmorEnabled: ICodec

    private lateinit var codec_theme: ICodec

    private lateinit var codec_ultimatesEnabled: ICodec

    private lateinit var codec_uniqueUsersBattle: ICodec

    private lateinit var codec_withoutBonuses: ICodec

    private lateinit var codec_withoutDevices: ICodec

    private lateinit var codec_withoutDrones: ICodec

    private lateinit var codec_withoutSupplies: ICodec

    private lateinit var codec_withoutUpgrades: ICodec

    /**
     * Each property gets its sub-codec from protocol.getCodec with a type descriptor. The boolean
     * flag is false for every property except equipmentConstraintsMode and name, which ask for
     * codecs that allow null.
     */
    public override fun init(protocol: IProtocol) {
        codec_autoBalance = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // battleMode and theme are the only properties resolved through EnumCodecInfo; the rest
        // use TypeCodecInfo.
        codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, false))
        codec_clanBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_dependentCooldownEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // The true flag here matches the String? cast in decode, so a null
        // equipmentConstraintsMode can be written and read back as null.
        codec_equipmentConstraintsMode = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_friendlyFire = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_goldBoxesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_limits = protocol.getCodec(TypeCodecInfo(BattleLimits::class, false))
        // maxPeopleCount goes over the wire as a Byte, so only values from -128 to 127 fit.
        codec_maxPeopleCount = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_parkourMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_privateBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_proBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_rankRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
        codec_reArmorEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_theme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
        codec_ultimatesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_uniqueUsersBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_withoutBonuses = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_withoutDevices = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_withoutDrones = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_withoutSupplies = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_withoutUpgrades = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Builds an empty BattleCreateParameters and fills it by calling each sub-codec in wire order,
     * each call consuming its own bytes from the shared buffer. If a sub-codec returns a value of
     * another type, or null where the cast is non-nullable, the cast throws and decoding stops
     * partway through the buffer.
     */
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = BattleCreateParameters()
        obj.autoBalance = codec_autoBalance.decode(protocolBuffer) as Boolean
        obj.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode
        obj.clanBattle = codec_clanBattle.decode(protocolBuffer) as Boolean
        obj.dependentCooldownEnabled = codec_dependentCooldownEnabled.decode(protocolBuffer) as Boolean
        obj.equipmentConstraintsMode = codec_equipmentConstraintsMode.decode(protocolBuffer) as String?
        obj.friendlyFire = codec_friendlyFire.decode(protocolBuffer) as Boolean
        obj.goldBoxesEnabled = codec_goldBoxesEnabled.decode(protocolBuffer) as Boolean
        obj.limits = codec_limits.decode(protocolBuffer) as BattleLimits
        // Reads the eight bytes of a long directly. This must come after limits and before
        // maxPeopleCount to mirror the writeLong in encode; otherwise every later field would be
        // read from the wrong offset.
        obj.mapId = protocolBuffer.buffer.readLong()
        obj.maxPeopleCount = codec_maxPeopleCount.decode(protocolBuffer) as Byte
        // Together with equipmentConstraintsMode, name is one of the two properties decoded as
        // nullable.
        obj.name = codec_name.decode(protocolBuffer) as String?
        obj.parkourMode = codec_parkourMode.decode(protocolBuffer) as Boolean
        obj.privateBattle = codec_privateBattle.decode(protocolBuffer) as Boolean
        obj.proBattle = codec_proBattle.decode(protocolBuffer) as Boolean
        obj.rankRange = codec_rankRange.decode(protocolBuffer) as Range
        obj.reArmorEnabled = codec_reArmorEnabled.decode(protocolBuffer) as Boolean
        obj.theme = codec_theme.decode(protocolBuffer) as MapTheme
        obj.ultimatesEnabled = codec_ultimatesEnabled.decode(protocolBuffer) as Boolean
        obj.uniqueUsersBattle = codec_uniqueUsersBattle.decode(protocolBuffer) as Boolean
        obj.withoutBonuses = codec_withoutBonuses.decode(protocolBuffer) as Boolean
        obj.withoutDevices = codec_withoutDevices.decode(protocolBuffer) as Boolean
        obj.withoutDrones = codec_withoutDrones.decode(protocolBuffer) as Boolean
        obj.withoutSupplies = codec_withoutSupplies.decode(protocolBuffer) as Boolean
        obj.withoutUpgrades = codec_withoutUpgrades.decode(protocolBuffer) as Boolean
        return obj
    }

    /**
     * Writes the properties in exactly the order decode reads them. If a property is added, it has
     * to go into the same position in init, decode and encode.
     */
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null top-level value is refused with a plain Exception instead of being written, so
        // this codec itself never puts an absent marker for the whole object on the wire.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A value that is not a BattleCreateParameters fails this cast with ClassCastException
        // before anything is written.
        val obj = value as BattleCreateParameters
        codec_autoBalance.encode(protocolBuffer, obj.autoBalance)
        codec_battleMode.encode(protocolBuffer, obj.battleMode)
        codec_clanBattle.encode(protocolBuffer, obj.clanBattle)
        codec_dependentCooldownEnabled.encode(protocolBuffer, obj.dependentCooldownEnabled)
        codec_equipmentConstraintsMode.encode(protocolBuffer, obj.equipmentConstraintsMode)
        codec_friendlyFire.encode(protocolBuffer, obj.friendlyFire)
        codec_goldBoxesEnabled.encode(protocolBuffer, obj.goldBoxesEnabled)
        codec_limits.encode(protocolBuffer, obj.limits)
        // Writes mapId as a raw long, with no sub-codec and no null handling, at the same position
        // where decode calls readLong.
        protocolBuffer.buffer.writeLong(obj.mapId)
        codec_maxPeopleCount.encode(protocolBuffer, obj.maxPeopleCount)
        codec_name.encode(protocolBuffer, obj.name)
        codec_parkourMode.encode(protocolBuffer, obj.parkourMode)
        codec_privateBattle.encode(protocolBuffer, obj.privateBattle)
        codec_proBattle.encode(protocolBuffer, obj.proBattle)
        codec_rankRange.encode(protocolBuffer, obj.rankRange)
        codec_reArmorEnabled.encode(protocolBuffer, obj.reArmorEnabled)
        codec_theme.encode(protocolBuffer, obj.theme)
        codec_ultimatesEnabled.encode(protocolBuffer, obj.ultimatesEnabled)
        codec_uniqueUsersBattle.encode(protocolBuffer, obj.uniqueUsersBattle)
        codec_withoutBonuses.encode(protocolBuffer, obj.withoutBonuses)
        codec_withoutDevices.encode(protocolBuffer, obj.withoutDevices)
        codec_withoutDrones.encode(protocolBuffer, obj.withoutDrones)
        codec_withoutSupplies.encode(protocolBuffer, obj.withoutSupplies)
        // withoutUpgrades is the last field on the wire. Anything appended after it must also be
        // read after it at the end of decode.
        codec_withoutUpgrades.encode(protocolBuffer, obj.withoutUpgrades)
    }
}
