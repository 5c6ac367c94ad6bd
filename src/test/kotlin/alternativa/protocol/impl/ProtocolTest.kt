/*
 * Exercises the protocol service that the activator registers. Codecs are looked up by type info,
 * and values are encoded in order into a ProtocolBuffer, which holds the byte data and a map of
 * optional-value bits. wrapPacket frames them into a pooled packet, and unwrapPacket reads them
 * back but refuses incomplete input. Each test restarts the activator so codec registrations do
 * not carry over; the newBuffer, wrap and unwrap helpers move data from encoding to framing to
 * decoding. The tests also cover exact packet bytes, packets split across reads, buffer growth,
 * codec replacement, deferred codec init and enums without codecs.
 */
package alternativa.protocol.impl

import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankInfo
import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankLoaderCC
import alternativa.client.protocol.codec.DateCodec
import alternativa.osgi.OSGi
import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ByteBuffersPool
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.allocateByteBuffer
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.protocol.osgi.AlternativaProtocolActivator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import osgi.PlatformCommonsModelsBaseKtActivator
import osgi.PlatformSocialNetworkModelsBaseKtActivator
import platform.multiplatform.core.general.socialnetwork.types.LoginParameters
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.types.ValidationStatus
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import java.util.Date

class ProtocolTest {

    /**
     * Set in startProtocol before each test to the instance the activator has just registered.
     */
    private lateinit var protocol: IProtocol

    @Before
    fun startProtocol() {
        val osgi = OSGi.getInstance()
        // The activator registers IProtocol, and a second unnamed registration is refused, so the
        // previous test's instance is removed first. Because of this, codecs that earlier tests
        // registered on it are not seen here.
        if (osgi.hasService(IProtocol::class)) {
            osgi.unregisterService(IProtocol::class)
        }
        AlternativaProtocolActivator().start(osgi)
        protocol = osgi.getService(IProtocol::class)
    }

    /**
     * Values go into the 1024-byte buffer, while presence bits for optional values go into the
     * OptionalMap, as the wire format test shows.
     */
    private fun newBuffer() = ProtocolBuffer(allocateByteBuffer(1024), OptionalMap())

    /** Frames [source] (written, not yet flipped) as the command encoder does and returns the packet. */
    private fun wrap(source: ProtocolBuffer): ByteBufferWrapper {
        // Flipped here, so callers pass a buffer they have only written to.
        source.flip()
        // A SMALL pooled buffer. Larger packets still work, as
        // packetLargerThanThePooledBufferGrowsIt shows.
        val packet = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        protocol.wrapPacket(packet, source)
        return packet
    }

    private fun unwrap(packet: ByteBufferWrapper): ProtocolBuffer {
        val received = newBuffer()
        // unwrapPacket returns false for an incomplete packet, so a whole packet must return true
        // here.
        assertTrue(protocol.unwrapPacket(packet, received))
        return received
    }

    /** Registers the rank codecs as TanksServicesModelsBaseKtActivator does, the list's owner first. */
    private fun registerRankCodecs() {
        val rankLoaderCodec = CodecRankLoaderCC()
        // Each type gets a plain codec and an optional one that decorates the same plain instance.
        // The list owner is registered before RankInfo; this works because a codec is initialised
        // only when it is first handed out.
        protocol.registerCodec(TypeCodecInfo(RankLoaderCC::class, false), rankLoaderCodec)
        protocol.registerCodec(TypeCodecInfo(RankLoaderCC::class, true), OptionalCodecDecorator(rankLoaderCodec))
        val rankInfoCodec = CodecRankInfo()
        protocol.registerCodec(TypeCodecInfo(RankInfo::class, false), rankInfoCodec)
        protocol.registerCodec(TypeCodecInfo(RankInfo::class, true), OptionalCodecDecorator(rankInfoCodec))
    }

    @Test
    fun valuesEncodedWithTheActivatorsCodecsComeBackThroughAPacket() {
        // These activators supply the codecs for the description, validation status and login
        // parameter types used below. The String, Boolean and Short codecs are available without
        // them, as packetBytesFollowTheWireFormat shows.
        PlatformCommonsModelsBaseKtActivator().start()
        PlatformSocialNetworkModelsBaseKtActivator().start()
        registerRankCodecs()
        protocol.registerCodecForType(Date::class, DateCodec())

        val description = DescriptionModelCC().apply { name = "Hornet" }
        val ranks = RankLoaderCC(listOf(RankInfo(1, "Recruit"), RankInfo(2, "Private")))
        val login = LoginParameters(mapOf("lang" to "en"))
        val sent = newBuffer()
        // Decoding below must follow this exact order, because the values are read back one after
        // another from a single buffer.
        protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false)).encode(sent, description)
        // A null given to an optional codec writes only a presence bit, with no body bytes.
        protocol.getCodec(TypeCodecInfo(String::class, true)).encode(sent, null)
        protocol.getCodec(EnumCodecInfo(ValidationStatus::class, true)).encode(sent, ValidationStatus.NOT_UNIQUE)
        protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, false)).encode(sent, ranks)
        protocol.getCodec(TypeCodecInfo(LoginParameters::class, false)).encode(sent, login)
        protocol.getCodec(Date::class).encode(sent, Date(1_600_000_000_123L))

        val received = unwrap(wrap(sent))

        val decodedDescription = protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false)).decode(received) as DescriptionModelCC
        // The description was never set on the sent model, so it arrives as null.
        assertNull(decodedDescription.description)
        assertEquals("Hornet", decodedDescription.name)
        assertNull(protocol.getCodec(TypeCodecInfo(String::class, true)).decode(received))
        assertEquals(ValidationStatus.NOT_UNIQUE, protocol.getCodec(EnumCodecInfo(ValidationStatus::class, true)).decode(received))
        val decodedRanks = (protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, false)).decode(received) as RankLoaderCC).ranks
        assertEquals(listOf(1 to "Recruit", 2 to "Private"), decodedRanks.map { it.index to it.name })
        assertEquals(login.parameters, (protocol.getCodec(TypeCodecInfo(LoginParameters::class, false)).decode(received) as LoginParameters).parameters)
        assertEquals(Date(1_600_000_000_123L), protocol.getCodec(Date::class).decode(received))
        // Together with the next check, this shows that every body byte and every optional bit was
        // consumed, so the codecs read exactly what they wrote.
        assertEquals(0, received.buffer.remaining)
        assertEquals(received.optionalMap.size, received.optionalMap.readPosition)
    }

    @Test
    fun packetBytesFollowTheWireFormat() {
        val sent = newBuffer()
        protocol.getCodec(TypeCodecInfo(String::class, true)).encode(sent, null)
        protocol.getCodec(TypeCodecInfo(String::class, true)).encode(sent, "é")
        protocol.getCodec(Boolean::class).encode(sent, true)
        protocol.getCodec(Short::class).encode(sent, 0x0102.toShort())

        val packet = wrap(sent)
        // readBytes takes the whole framed packet, including its header.
        val bytes = ByteArray(packet.remaining)
        packet.readBytes(bytes)

        // Body length 4 + 1 + 9, two optional bits (null, present) MSB first, the string's int32
        // length and UTF-8 bytes, Boolean 1, the big-endian Short.
        val expected = intArrayOf(0, 0, 0, 14, 0, 0, 0, 2, 0x80, 0, 0, 0, 2, 0xC3, 0xA9, 1, 1, 2)
        // The expected bytes are listed as ints so that values above 0x7F, such as 0xC3, can be
        // written, and are then narrowed to signed bytes.
        assertArrayEquals(ByteArray(expected.size) { expected[it].toByte() }, bytes)
    }

    @Test
    fun partialPacketIsRefusedAndReadWhenTheRestArrives() {
        registerRankCodecs()
        val first = newBuffer()
        protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, true)).encode(first, RankLoaderCC(listOf(RankInfo(3, "Gefreiter"))))
        val second = newBuffer()
        protocol.getCodec(TypeCodecInfo(String::class, false)).encode(second, "next")
        val firstPacket = wrap(first)
        val secondPacket = wrap(second)
        val stream = ByteArray(firstPacket.remaining + secondPacket.remaining)
        firstPacket.readBytes(stream, 0, firstPacket.remaining)
        secondPacket.readBytes(stream, stream.size - secondPacket.remaining, secondPacket.remaining)

        // secondPacket.limit is still its full size after it was read, so this difference is the
        // first packet's length.
        val firstLength = stream.size - secondPacket.limit

        // Chunks as the socket may deliver them: inside the first length field; the rest of the
        // first packet and two bytes of the second's length field; all but the last byte.
        val accumulator = ByteBuffersPool.acquire(ByteBuffersPool.Size.LARGE)
        // Two bytes fall inside the first 4-byte length field, so unwrapPacket refuses and leaves
        // both bytes unread.
        accumulator.writeBytes(stream.copyOfRange(0, 2))
        accumulator.flip()
        assertFalse(protocol.unwrapPacket(accumulator, newBuffer()))
        assertEquals(2, accumulator.remaining)

        // compact keeps the unread bytes at the front, the new chunk is written behind them, and
        // flip makes all of it readable again. The same cycle repeats for each chunk.
        accumulator.compact()
        accumulator.writeBytes(stream.copyOfRange(2, firstLength + 2))
        accumulator.flip()
        // unwrap consumes exactly the first packet, leaving the second packet's two header bytes
        // for the next attempt.
        val ranks = (protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, true)).decode(unwrap(accumulator)) as RankLoaderCC).ranks
        assertEquals("Gefreiter", ranks.single().name)
        assertFalse(protocol.unwrapPacket(accumulator, newBuffer()))
        assertEquals(2, accumulator.remaining)

        accumulator.compact()
        // Everything except the final byte arrives, so the length field is now complete but the
        // body is not. The packet is still refused and all secondPacket.limit - 1 bytes stay in
        // the accumulator.
        accumulator.writeBytes(stream.copyOfRange(firstLength + 2, stream.size - 1))
        accumulator.flip()
        assertFalse(protocol.unwrapPacket(accumulator, newBuffer()))
        assertEquals(secondPacket.limit - 1, accumulator.remaining)

        accumulator.compact()
        accumulator.writeBytes(stream.copyOfRange(stream.size - 1, stream.size))
        accumulator.flip()
        assertEquals("next", protocol.getCodec(String::class).decode(unwrap(accumulator)))
        assertEquals(0, accumulator.remaining)
    }

    @Test
    fun packetLargerThanThePooledBufferGrowsIt() {
        // Three times the SMALL capacity fits neither the pooled packet from wrap nor the 16-byte
        // buffers, so encoding, framing and unwrapping all have to grow their buffers.
        val text = "x".repeat(3 * ByteBuffersPool.Size.SMALL.capacity)
        val sent = ProtocolBuffer(allocateByteBuffer(16), OptionalMap())
        protocol.getCodec(String::class).encode(sent, text)

        val received = ProtocolBuffer(allocateByteBuffer(16), OptionalMap())
        assertTrue(protocol.unwrapPacket(wrap(sent), received))
        assertEquals(text, protocol.getCodec(String::class).decode(received))
    }

    @Test
    fun registerCodecForTypeReplacesThePairAndWhatWasBuiltOnIt() {
        protocol.registerCodec(TypeCodecInfo(Marker::class, false), MarkerCodec(1))
        protocol.registerCodec(TypeCodecInfo(Marker::class, true), OptionalCodecDecorator(MarkerCodec(1)))
        val listInfo = ListCodecInfo(TypeCodecInfo(Marker::class, false), true)
        val before = newBuffer()
        // The list codec is fetched and used before the replacement, so it already exists when
        // registerCodecForType runs.
        protocol.getCodec(listInfo).encode(before, listOf(Marker()))

        // Replaces the plain and optional Marker codecs and also the list codec built on the old
        // one, so everything in after is written with tag 2.
        protocol.registerCodecForType(Marker::class, MarkerCodec(2))

        val after = newBuffer()
        protocol.getCodec(TypeCodecInfo(Marker::class, false)).encode(after, Marker())
        protocol.getCodec(TypeCodecInfo(Marker::class, true)).encode(after, Marker())
        protocol.getCodec(listInfo).encode(after, listOf(Marker()))
        after.flip()
        before.flip()
        // before: length 1, tag 1; after: tag 2, tag 2 (optional, present), length 1, tag 2.
        assertEquals(listOf(1, 1), List(2) { before.buffer.readInt() })
        assertEquals(listOf(2, 2, 1, 2), List(4) { after.buffer.readInt() })
        // Two presence bits, one for the optional Marker and one for the optional list. Both are
        // false because both values are present, matching the wire format test where only the null
        // sets its bit.
        assertEquals(listOf(false, false), List(2) { after.optionalMap.get() })
    }

    @Test
    fun codecIsInitialisedOnceWhenFirstHandedOutAfterLaterRegistrations() {
        val codec = MarkerCodec(7)
        protocol.registerCodecForType(Marker::class, codec)
        // Registration alone does not call init.
        assertEquals(0, codec.initCount)

        protocol.getCodec(Marker::class)
        protocol.getCodec(Marker::class)
        // init runs on the first getCodec call and not again on the second.
        assertEquals(1, codec.initCount)

        // CodecRankLoaderCC asks for the RankInfo list in init, so it works though RankInfo came later.
        registerRankCodecs()
        val buffer = newBuffer()
        protocol.getCodec(TypeCodecInfo(RankLoaderCC::class, false)).encode(buffer, RankLoaderCC(emptyList()))
        // Only the 4-byte length of the empty list was written. The buffer was never flipped, so
        // limit minus remaining is the number of bytes written.
        assertEquals(4, buffer.buffer.limit - buffer.buffer.remaining)
    }

    @Test
    fun enumWithoutRegisteredCodecTravelsAsItsOrdinal() {
        // Shade has no registered codec, so the enum codec writes and reads its ordinal as an int.
        val codec = protocol.getCodec(EnumCodecInfo(Shade::class, false))
        val buffer = newBuffer()
        codec.encode(buffer, Shade.DARK)
        // 5 is not an ordinal of Shade, which has two constants, so the second decode must fail
        // and its message must name the code.
        buffer.buffer.writeInt(5)
        buffer.flip()

        assertEquals(Shade.DARK, codec.decode(buffer))
        val error = runCatching { codec.decode(buffer) }.exceptionOrNull()
        assertTrue(error?.message.orEmpty(), error?.message.orEmpty().contains("code 5"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun typeWithoutCodecIsRefused() {
        // No codec is registered for Marker in this test, since startProtocol gave it a fresh
        // protocol.
        protocol.getCodec(Marker::class)
    }

    private class Marker

    private enum class Shade { LIGHT, DARK }

    /** Writes [tag] in place of a Marker, so a test sees which codec wrote it. */
    private class MarkerCodec(private val tag: Int) : ICodec {
        /**
         * Counts init calls, so a test can see when and how often the protocol initialises the
         * codec.
         */
        var initCount = 0

        override fun init(protocol: IProtocol) {
            initCount++
        }

        override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
            protocolBuffer.buffer.writeInt(tag)
        }

        override fun decode(protocolBuffer: ProtocolBuffer): Any? {
            // Any other int decodes as null, so a value written by a MarkerCodec with a different
            // tag shows up as a mismatch.
            return if (protocolBuffer.buffer.readInt() == tag) Marker() else null
        }
    }
}
