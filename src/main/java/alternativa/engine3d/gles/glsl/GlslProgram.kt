/*
 * Compiles a vertex and a fragment GLSL source into one linked GL program when create() runs, then
 * asks GL for every active attribute and uniform and caches name-to-location maps for later
 * lookups. Both shader objects are deleted inside create(), whether it succeeds or fails, so only
 * programName outlives it. The location maps and maxBuffers are filled only after a successful
 * link. dispose() deletes the program by its stored name.
 */
package alternativa.engine3d.gles.glsl

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource
import android.opengl.GLES20

class GlslProgram(
    private val vertexSource: String,
    private val fragmentSource: String
) : GLResource() {

    private companion object {
        /**
         * One scratch array shared by every instance; both lookup passes overwrite it, so its
         * contents are only meaningful within a single pass.
         */
        val paramArray = A3D.ParamArray(2)
    }

    /**
     * Stays -1 until create() assigns the GL program name.
     */
    var programName: Int = -1

    // Set to the number of active attributes once the program is linked
    private var _maxBuffers = 0
    val maxBuffers: Int
        get() = _maxBuffers

    val attributeLocations = HashMap<String, Int>()
    val uniformLocations = HashMap<String, Int>()

    override fun create() {
        programName = A3D.glCreateProgram()

        val vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER)
        // If the fragment shader fails to compile, the vertex shader that already compiled is
        // deleted before rethrowing, so it is not left allocated.
        val fragmentShader = try {
            compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER)
        } catch (e: Exception) {
            A3D.glDeleteShader(vertexShader)
            throw e
        }

        A3D.glAttachShader(programName, vertexShader)
        A3D.glAttachShader(programName, fragmentShader)
        A3D.glLinkProgram(programName)
        // The info log is read before the shaders are deleted and the exception is thrown, so the
        // message carries GL's link error text.
        if (A3D.getProgramLinkStatus(programName) == 0) {
            val info = A3D.glGetProgramInfoLog(programName)
            A3D.glDeleteShader(vertexShader)
            A3D.glDeleteShader(fragmentShader)
            throw Exception("Program link error: $info")
        }

        // After a successful link the program keeps its linked code, so both shaders can be
        // detached and deleted here.
        A3D.glDetachShader(programName, vertexShader)
        A3D.glDetachShader(programName, fragmentShader)
        A3D.glDeleteShader(vertexShader)
        A3D.glDeleteShader(fragmentShader)

        // Both lookups query the linked program, so they must follow a successful link.
        findAttributeLocations()
        findUniformLocations()
    }

    @Throws(Exception::class)
    private fun compileShader(shaderSource: String, shaderType: Int): Int {
        val shader = A3D.glCreateShader(shaderType)
        A3D.glShaderSource(shader, shaderSource)
        A3D.glCompileShader(shader)

        if (A3D.getShaderCompileStatus(shader) == 0) {
            val infoLog = A3D.glGetShaderInfoLog(shader)
            A3D.glDeleteShader(shader)
            throw Exception("$shaderType shader compilation error: $infoLog\n$shaderSource")
        }

        return shader
    }

    private fun findAttributeLocations() {
        val countAndSize = paramArray.get()

        A3D.glGetProgramiv(programName, GLES20.GL_ACTIVE_ATTRIBUTES, countAndSize, 0)
        // The count is copied into a local first because glGetActiveAttrib below writes each
        // attribute's size into slot 0 and its type into slot 1 of the same array.
        val count = countAndSize[0]
        for (i in 0 until count) {
            val name = GLES20.glGetActiveAttrib(programName, i, countAndSize, 0, countAndSize, 1)
            val location = A3D.glGetAttribLocation(programName, name)
            attributeLocations[name] = location
        }
        // Equals the active attribute count; for example, a shader that uses vertex, uv and normal
        // gives 3.
        _maxBuffers = count
    }

    private fun findUniformLocations() {
        val countAndSize = paramArray.get()

        A3D.glGetProgramiv(programName, GLES20.GL_ACTIVE_UNIFORMS, countAndSize, 0)
        val count = countAndSize[0]
        for (i in 0 until count) {
            val name = GLES20.glGetActiveUniform(programName, i, countAndSize, 0, countAndSize, 1)
            val location = A3D.glGetUniformLocation(programName, name)
            uniformLocations[name] = location
        }
    }

    override fun dispose() {
        A3D.glDeleteProgram(programName)
    }

}
