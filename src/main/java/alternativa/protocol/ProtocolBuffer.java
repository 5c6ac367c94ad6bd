package alternativa.protocol;

import org.jetbrains.annotations.NotNull;

/**
 * The data of one packet or one command: the bytes in {@link #getBuffer()} and the null flags of
 * its optional values in {@link #getOptionalMap()}. The reader and the writer are the buffer itself,
 * so reads and writes through any of the three share one position.
 *
 * Written in Java so that callers may read the buffer both as {@code buffer} and {@code getBuffer()}.
 */
public class ProtocolBuffer {

    private final ByteBufferWrapper buffer;

    private final OptionalMap optionalMap;

    public ProtocolBuffer(@NotNull ByteBufferWrapper buffer, @NotNull OptionalMap optionalMap) {
        this.buffer = buffer;
        this.optionalMap = optionalMap;
    }

    @NotNull
    public ByteBufferWrapper getBuffer() {
        return buffer;
    }

    @NotNull
    public ByteBufferWrapper getReader() {
        return buffer;
    }

    @NotNull
    public ByteBufferWrapper getWriter() {
        return buffer;
    }

    @NotNull
    public OptionalMap getOptionalMap() {
        return optionalMap;
    }

    /** Flips the bytes for reading and rewinds the optional map to its first bit. */
    public void flip() {
        buffer.flip();
        optionalMap.reset();
    }

    /** Empties both the bytes and the optional map. */
    public void clear() {
        buffer.clear();
        optionalMap.clear();
    }
}
