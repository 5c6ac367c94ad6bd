package com.obraro.mobile.shaders.builder

import com.obraro.mobile.shaders.sources.texture.TextureFragmentShader
import com.obraro.mobile.shaders.sources.texture.TextureVertexShader
import org.junit.Assert.assertEquals
import org.junit.Test
import tanks.material.paint.texture.SingleTextureProgramSources

/**
 * The DSL shaders against the GLSL the renderer uses (SingleTextureProgramSources): main() must
 * match line for line, and the declarations must be the same set (their order is not kept).
 */
class ShaderBuilderTest {

    private fun main(source: String) = source.substring(source.indexOf("void main(void) {"))

    private fun declarations(source: String) =
        source.substring(0, source.indexOf("void main(void) {")).lines().filter { it.isNotEmpty() }.toSortedSet()

    private fun assertSameShader(expected: String, actual: String) {
        assertEquals(main(expected), main(actual))
        assertEquals(declarations(expected), declarations(actual))
    }

    @Test
    fun plainTextureShadersMatchTheRenderersSource() {
        assertSameShader(SingleTextureProgramSources.SOURCE0.vertex, TextureVertexShader(false).source)
        assertSameShader(
            SingleTextureProgramSources.SOURCE0.fragment,
            TextureFragmentShader(hasAlphaMap = false, useShadow = false, useColorTransform = false, useAlphaTest = false).source
        )
    }

    @Test
    fun shadowComponentAndAlphaTestMergeIntoTheShader() {
        // Shadow receiving: the component's uniforms, varying and statements join the shader.
        assertSameShader(SingleTextureProgramSources.SOURCE4.vertex, TextureVertexShader(true).source)
        assertSameShader(
            SingleTextureProgramSources.SOURCE4.fragment,
            TextureFragmentShader(hasAlphaMap = false, useShadow = true, useColorTransform = false, useAlphaTest = false).source
        )
        // Everything at once: opacity map, shadow, colour transform and the alpha test's discard.
        assertSameShader(
            SingleTextureProgramSources.SOURCE15.fragment,
            TextureFragmentShader(hasAlphaMap = true, useShadow = true, useColorTransform = true, useAlphaTest = true).source
        )
    }
}
