/*
 * Gives the engine its GL access through thin gl* forwarders plus helpers that create, delete or
 * query one object at a time. The helpers share the scratch array single: each writes slot 0 and
 * reads it back within the same call, so no value survives between calls. Everything runs on GLES
 * 2.0 except the vertex-array calls and glBlitFramebuffer, which need a GLES 3.0 context.
 */
package alternativa.utils

import android.opengl.GLES20
import android.opengl.GLES30
import java.nio.Buffer

/**
 * The one way GL calls go out of the engine: each gl* function forwards to android.opengl.GLES20
 * (or GLES30) with the same parameters, so every call can be traced or counted in one place. Call
 * only on the GL thread. The gen/delete helpers wrap the array-based glGen and glDelete calls for
 * a single object.
 */
object A3D {

    /**
     * A scratch IntArray for GL queries, reused between calls instead of allocated per call.
     */
    class ParamArray(size: Int) {
        /**
         * Allocated once at the given size; get hands back this same array each time, so values
         * written by one query are overwritten by the next query that uses it.
         */
        private val array = IntArray(size)

        fun get(): IntArray = array
    }

    /**
     * Slot 0 carries the one name or status that each helper below passes to, or reads from, an
     * array-based GLES call.
     */
    private val single = IntArray(1)

    /**
     * glGenTextures writes one fresh name into slot 0, which is returned at once before any other
     * helper can reuse the array.
     */
    fun genTexture(): Int {
        GLES20.glGenTextures(1, single, 0)
        return single[0]
    }

    /**
     * Storing the name in slot 0 with count 1 deletes exactly that texture; GL ignores 0 and names
     * it does not know.
     */
    fun deleteTexture(texture: Int) {
        single[0] = texture
        GLES20.glDeleteTextures(1, single, 0)
    }

    fun genBuffer(): Int {
        GLES20.glGenBuffers(1, single, 0)
        return single[0]
    }

    fun deleteBuffer(buffer: Int) {
        single[0] = buffer
        GLES20.glDeleteBuffers(1, single, 0)
    }

    fun genFramebuffer(): Int {
        GLES20.glGenFramebuffers(1, single, 0)
        return single[0]
    }

    fun deleteFramebuffer(framebuffer: Int) {
        single[0] = framebuffer
        GLES20.glDeleteFramebuffers(1, single, 0)
    }

    fun genRenderbuffer(): Int {
        GLES20.glGenRenderbuffers(1, single, 0)
        return single[0]
    }

    fun deleteRenderbuffer(renderbuffer: Int) {
        single[0] = renderbuffer
        GLES20.glDeleteRenderbuffers(1, single, 0)
    }

    /**
     * GLES 2.0 has no vertex array objects, so this and the other GLES30 calls here need a GLES
     * 3.0 context.
     */
    fun genVertexArray(): Int {
        GLES30.glGenVertexArrays(1, single, 0)
        return single[0]
    }

    fun deleteVertexArray(array: Int) {
        single[0] = array
        GLES30.glDeleteVertexArrays(1, single, 0)
    }

    /**
     * GL_LINK_STATUS of the program: 0 when linking failed.
     */
    fun getProgramLinkStatus(program: Int): Int {
        // Reads GL_TRUE (1) or GL_FALSE (0) into slot 0; when it is 0, glGetProgramInfoLog gives
        // the linker's message.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, single, 0)
        return single[0]
    }

    /**
     * GL_COMPILE_STATUS of the shader: 0 when compiling failed.
     */
    fun getShaderCompileStatus(shader: Int): Int {
        // Works like the link check: 1 when the shader compiled and 0 when it did not, with
        // glGetShaderInfoLog holding the reason.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, single, 0)
        return single[0]
    }

    /**
     * Each forwarder from here on has an expression body, so it returns whatever the GLES call
     * returns: Unit for void calls, Int or String for queries.
     */
    fun glActiveTexture(texture: Int) = GLES20.glActiveTexture(texture)

    fun glAttachShader(program: Int, shader: Int) = GLES20.glAttachShader(program, shader)

    fun glBindBuffer(target: Int, buffer: Int) = GLES20.glBindBuffer(target, buffer)

    fun glBindFramebuffer(target: Int, framebuffer: Int) = GLES20.glBindFramebuffer(target, framebuffer)

    fun glBindRenderbuffer(target: Int, renderbuffer: Int) = GLES20.glBindRenderbuffer(target, renderbuffer)

    fun glBindTexture(target: Int, texture: Int) = GLES20.glBindTexture(target, texture)

    fun glBindVertexArray(array: Int) = GLES30.glBindVertexArray(array)

    fun glBlendFunc(sfactor: Int, dfactor: Int) = GLES20.glBlendFunc(sfactor, dfactor)

    /**
     * Copies the rectangle (srcX0,srcY0)-(srcX1,srcY1) of the read framebuffer into
     * (dstX0,dstY0)-(dstX1,dstY1) of the draw framebuffer, for the buffers selected by mask.
     */
    fun glBlitFramebuffer(
        srcX0: Int, srcY0: Int, srcX1: Int, srcY1: Int,
        dstX0: Int, dstY0: Int, dstX1: Int, dstY1: Int,
        mask: Int, filter: Int
    ) = GLES30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter)

    /**
     * size is in bytes; a null data reserves that much storage without filling it.
     */
    fun glBufferData(target: Int, size: Int, data: Buffer?, usage: Int) = GLES20.glBufferData(target, size, data, usage)

    fun glClear(mask: Int) = GLES20.glClear(mask)

    fun glClearColor(red: Float, green: Float, blue: Float, alpha: Float) = GLES20.glClearColor(red, green, blue, alpha)

    fun glClearDepthf(depth: Float) = GLES20.glClearDepthf(depth)

    fun glClearStencil(s: Int) = GLES20.glClearStencil(s)

    fun glColorMask(red: Boolean, green: Boolean, blue: Boolean, alpha: Boolean) = GLES20.glColorMask(red, green, blue, alpha)

    fun glCompileShader(shader: Int) = GLES20.glCompileShader(shader)

    fun glCompressedTexImage2D(
        target: Int, level: Int, internalformat: Int, width: Int, height: Int, border: Int, imageSize: Int, data: Buffer
    ) = GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data)

    fun glCreateProgram(): Int = GLES20.glCreateProgram()

    fun glCreateShader(type: Int): Int = GLES20.glCreateShader(type)

    fun glCullFace(mode: Int) = GLES20.glCullFace(mode)

    fun glDeleteProgram(program: Int) = GLES20.glDeleteProgram(program)

    fun glDeleteShader(shader: Int) = GLES20.glDeleteShader(shader)

    fun glDepthMask(flag: Boolean) = GLES20.glDepthMask(flag)

    /**
     * GLES names it glDepthRangef.
     */
    fun glDepthRange(zNear: Float, zFar: Float) = GLES20.glDepthRangef(zNear, zFar)

    fun glDetachShader(program: Int, shader: Int) = GLES20.glDetachShader(program, shader)

    fun glDisable(cap: Int) = GLES20.glDisable(cap)

    fun glDisableVertexAttribArray(index: Int) = GLES20.glDisableVertexAttribArray(index)

    /**
     * This overload draws from the bound GL_ELEMENT_ARRAY_BUFFER, with offset as a byte offset
     * into it, so an index buffer must be bound first.
     */
    fun glDrawElements(mode: Int, count: Int, type: Int, offset: Int) = GLES20.glDrawElements(mode, count, type, offset)

    fun glEnable(cap: Int) = GLES20.glEnable(cap)

    fun glEnableVertexAttribArray(index: Int) = GLES20.glEnableVertexAttribArray(index)

    fun glFramebufferRenderbuffer(target: Int, attachment: Int, renderbuffertarget: Int, renderbuffer: Int) =
        GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer)

    fun glFramebufferTexture2D(target: Int, attachment: Int, textarget: Int, texture: Int, level: Int) =
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level)

    fun glGenerateMipmap(target: Int) = GLES20.glGenerateMipmap(target)

    /**
     * Returns -1 when the name is not an active attribute of the linked program.
     */
    fun glGetAttribLocation(program: Int, name: String): Int = GLES20.glGetAttribLocation(program, name)

    /**
     * Unlike the helpers above, this writes into the caller's array starting at offset; how many
     * values it writes depends on pname.
     */
    fun glGetIntegerv(pname: Int, params: IntArray, offset: Int) = GLES20.glGetIntegerv(pname, params, offset)

    fun glGetProgramInfoLog(program: Int): String = GLES20.glGetProgramInfoLog(program)

    fun glGetProgramiv(program: Int, pname: Int, params: IntArray, offset: Int) = GLES20.glGetProgramiv(program, pname, params, offset)

    fun glGetShaderInfoLog(shader: Int): String = GLES20.glGetShaderInfoLog(shader)

    /**
     * Returns -1 for a name that is not an active uniform; GL ignores uniform calls at location
     * -1, so a missing uniform passes silently.
     */
    fun glGetUniformLocation(program: Int, name: String): Int = GLES20.glGetUniformLocation(program, name)

    fun glLineWidth(width: Float) = GLES20.glLineWidth(width)

    fun glLinkProgram(program: Int) = GLES20.glLinkProgram(program)

    fun glRenderbufferStorage(target: Int, internalformat: Int, width: Int, height: Int) =
        GLES20.glRenderbufferStorage(target, internalformat, width, height)

    fun glShaderSource(shader: Int, string: String) = GLES20.glShaderSource(shader, string)

    fun glStencilFunc(func: Int, ref: Int, mask: Int) = GLES20.glStencilFunc(func, ref, mask)

    fun glStencilMask(mask: Int) = GLES20.glStencilMask(mask)

    fun glStencilOp(fail: Int, zfail: Int, zpass: Int) = GLES20.glStencilOp(fail, zfail, zpass)

    /**
     * A null pixels allocates storage for the level without uploading any data.
     */
    fun glTexImage2D(
        target: Int, level: Int, internalformat: Int, width: Int, height: Int, border: Int, format: Int, type: Int, pixels: Buffer?
    ) = GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels)

    fun glTexParameteri(target: Int, pname: Int, param: Int) = GLES20.glTexParameteri(target, pname, param)

    fun glUniform1f(location: Int, x: Float) = GLES20.glUniform1f(location, x)

    fun glUniform1i(location: Int, x: Int) = GLES20.glUniform1i(location, x)

    fun glUniform2f(location: Int, x: Float, y: Float) = GLES20.glUniform2f(location, x, y)

    fun glUniform3f(location: Int, x: Float, y: Float, z: Float) = GLES20.glUniform3f(location, x, y, z)

    fun glUniform4f(location: Int, x: Float, y: Float, z: Float, w: Float) = GLES20.glUniform4f(location, x, y, z, w)

    /**
     * Reads count 3x3 matrices, 9 floats each, from value at offset; GLES 2.0 requires transpose
     * to be false.
     */
    fun glUniformMatrix3fv(location: Int, count: Int, transpose: Boolean, value: FloatArray, offset: Int) =
        GLES20.glUniformMatrix3fv(location, count, transpose, value, offset)

    fun glUniformMatrix4fv(location: Int, count: Int, transpose: Boolean, value: FloatArray, offset: Int) =
        GLES20.glUniformMatrix4fv(location, count, transpose, value, offset)

    fun glUseProgram(program: Int) = GLES20.glUseProgram(program)

    /**
     * stride is in bytes, with 0 meaning tightly packed, and offset is a byte offset into the
     * bound GL_ARRAY_BUFFER.
     */
    fun glVertexAttribPointer(indx: Int, size: Int, type: Int, normalized: Boolean, stride: Int, offset: Int) =
        GLES20.glVertexAttribPointer(indx, size, type, normalized, stride, offset)

    fun glViewport(x: Int, y: Int, width: Int, height: Int) = GLES20.glViewport(x, y, width, height)
}
