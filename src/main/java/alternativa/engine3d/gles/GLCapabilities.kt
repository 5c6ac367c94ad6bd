/*
 * Probes the OpenGL ES driver once, when the object is first accessed, and keeps the results in
 * mutable fields. glGetString needs a current context, so the init block runs inside a temporary
 * EGL context. It reads the extension, renderer, vendor and shading language strings, and derives
 * the version, sampler-array support and compression format from them. It then prints the results
 * and attaches them to the logger context.
 */
package alternativa.engine3d.gles

import alternativa.AlternativaLogger
import alternativa.utils.A3D
import alternativa.utils.TextureCompressionType

import android.opengl.GLES20

object GLCapabilities {
    const val LIMIT_SAMPLER_ARRAY_SIZE = 16

    var glVersion: Int = 0
    var useSamplerArrays: Boolean = false
    var maxSamplerArraySize: Int = 0
    var textureCompressionType: TextureCompressionType = TextureCompressionType.ETC1
    var glExtensions: Collection<String> = emptyList()

    init {
        executeInEGlContext {
            glExtensions = GLES20.glGetString(GLES20.GL_EXTENSIONS).split(" ").toSet()
            val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
            val vendor = GLES20.glGetString(GLES20.GL_VENDOR)
            val shaderLanguage = GLES20.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION)
            glVersion = getGLESVersion(shaderLanguage)
            useSamplerArrays = samplerArraysAvailable(glVersion, renderer)
            textureCompressionType = getCompressionFormat()
            // The array size is the texture image unit count minus 2, capped at 16: 16 units give
            // 14, and 32 units give 16. When sampler arrays are off, it stays 0.
            if (useSamplerArrays) {
                val maxVertexSamplers = IntArray(1)
                A3D.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxVertexSamplers, 0)
                val samplers = maxVertexSamplers[0] - 2
                maxSamplerArraySize = samplers.coerceAtMost(LIMIT_SAMPLER_ARRAY_SIZE)
            }
            println("GLCapabilities")
            println("\tGL_VERSION = $glVersion")
            println("\tGLSL_VERSION = $shaderLanguage")
            println("\tGL_RENDERER = $renderer")
            println("\tGL_VENDOR = $vendor")
            println("\tSAMPLER_ARRAYS_COUNT = $maxSamplerArraySize")
            println("\tTEXTURE_COMPRESSION_TYPE = $textureCompressionType")
            println("\tGL_EXT = $glExtensions")
            AlternativaLogger.addContext("GL_VERSION", glVersion.toString())
            AlternativaLogger.addContext("GL_VENDOR", vendor)
            AlternativaLogger.addContext("TEXTURE_COMPRESSION_TYPE", textureCompressionType.name)
            // The sorted extensions are sent in groups of five under the keys GL_EXT_0, GL_EXT_1
            // and so on; twelve extensions give three keys holding 5, 5 and 2 names.
            glExtensions.sorted().chunked(5).forEachIndexed { ind, value ->
                AlternativaLogger.addContext("GL_EXT_$ind", value.toString())
            }
        }
    }

    /**
     * The first match wins, so ASTC is preferred over ETC2, then PVRTC2, then PVRTC1, with ETC1
     * when none of them is listed.
     */
    private fun getCompressionFormat(): TextureCompressionType {
        return when {
            glExtensions.contains("GL_KHR_texture_compression_astc_ldr") -> TextureCompressionType.Astc
            glExtensions.contains("GL_OES_texture_compression_astc") -> TextureCompressionType.Astc
            glExtensions.contains("GL_OES_compressed_ETC2_RGBA8_texture") -> TextureCompressionType.ETC2
            glExtensions.contains("GL_IMG_texture_compression_pvrtc2") -> TextureCompressionType.PVRTC2
            glExtensions.contains("GL_IMG_texture_compression_pvrtc") -> TextureCompressionType.PVRTC1
            else -> TextureCompressionType.ETC1
        }
    }

    private fun getGLESVersion(shaderLanguage: String): Int {
        return try {
            // Skips the 8 characters of "GLSL ES " that follow the last occurrence and parses the
            // single next digit, so "OpenGL ES GLSL ES 3.20" gives 3. Any parse failure is logged
            // and yields 1.
            val sub = shaderLanguage.substring(shaderLanguage.lastIndexOf("GLSL ES") + 8, shaderLanguage.lastIndexOf("GLSL ES") + 8 + 1)
            Integer.parseInt(sub)
        } catch (e: Throwable) {
            AlternativaLogger.error(this, "shaderLanguage: $shaderLanguage", e)
            1
        }

    }

    private fun samplerArraysAvailable(shaderLevel: Int, renderer: String): Boolean =
        shaderLevel >= 3 && !renderer.isForbiddenRenderer() && !renderer.contains("Emulator")

    private fun String.isForbiddenRenderer(): Boolean {
        val forbiddenRenderers = listOf("NVIDIA Tegra", "PowerVR")

        return forbiddenRenderers.any { contains(it) }
    }
}
