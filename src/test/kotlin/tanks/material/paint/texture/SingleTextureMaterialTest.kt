/*
 * Checks which shader program sources SingleTextureMaterial and its subclasses choose from the
 * texture's alpha map and the shadow, colour-transform and alpha-test flags. A minimal texture
 * fake supplies only the alpha-map flag. The choice is reached by reflection on getProgramSources.
 * assertSame checks that the chosen variant is the shared object itself, and string checks on its
 * sources confirm its uniforms.
 */
package tanks.material.paint.texture

import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import tanks.material.paint.texture.colorized.ColorizedTextureMaterial

class SingleTextureMaterialTest {

    /**
     * A 4×4 non-repeating texture whose attach and dispose do nothing, so no GL context is needed.
     * transparent follows the alpha map.
     */
    private class Texture(override val hasAlphaMap: Boolean) : GLTexture {
        override val width = 4
        override val height = 4
        override val repeat = false
        override val transparent = hasAlphaMap
        override fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int) {}
        override fun dispose() {}
    }

    /** The variant each material picks for a draw with the given flags. */
    private fun SingleTextureMaterial.variant(shadow: Boolean, colorTransform: Boolean, alphaTest: Boolean): ShaderProgramSources {
        // Boolean::class.java is the primitive boolean class in Kotlin, matching a (boolean,
        // boolean, boolean) signature declared on SingleTextureMaterial.
        val method = SingleTextureMaterial::class.java.getDeclaredMethod(
            "getProgramSources", Boolean::class.java, Boolean::class.java, Boolean::class.java
        )
        // invoke dispatches virtually, so a subclass that overrides the method gives its own
        // choice here.
        return method.invoke(this, shadow, colorTransform, alphaTest) as ShaderProgramSources
    }

    @Test
    fun theTexturesAlphaMapAndTheDrawFlagsPickTheVariant() {
        val plain = SingleTextureMaterial(Texture(hasAlphaMap = false))
        // With every flag off and no alpha map the choice is SOURCE0; with shadow and colour
        // transform on it is SOURCE6.
        assertSame(SingleTextureProgramSources.SOURCE0, plain.variant(false, false, false))
        assertSame(SingleTextureProgramSources.SOURCE6, plain.variant(true, true, false))

        val withOpacity = SingleTextureMaterial(Texture(hasAlphaMap = true))
        assertTrue(withOpacity.transparent)
        val shadowed = withOpacity.variant(true, false, false)
        // With an alpha map and only the shadow flag on, the choice is SOURCE12.
        assertSame(SingleTextureProgramSources.SOURCE12, shadowed)
        // The variant declares every uniform the material sets for these flags.
        assertTrue(shadowed.fragment.contains("uniform sampler2D texture_opacity;"))
        assertTrue(shadowed.fragment.contains("uniform sampler2D shadowTexture;"))
        assertTrue(shadowed.vertex.contains("uniform mat4 shadowMVP;"))
        assertFalse(shadowed.fragment.contains("colorMultiplier"))
    }

    @Test
    fun subclassesReplaceTheVariantChoice() {
        val texture = Texture(hasAlphaMap = false)
        val hsv = HSVOffsetMaterial(texture)
        // With all three flags on, the HSV material gives its single ProgramSources.
        assertSame(HSVOffsetMaterial.ProgramSources, hsv.variant(true, true, true))
        assertTrue(HSVOffsetMaterial.ProgramSources.fragment.contains("uniform float hueOffset;"))

        // The colorized material ignores the colour transform flag.
        val colorized = ColorizedTextureMaterial(texture, 0x336699)
        assertSame(colorized.variant(true, false, false), colorized.variant(true, true, false))
        // With only shadow on, the colorized material picks the table entry at [false, true,
        // false].
        assertSame(ColorizedTextureProgramSources[false, true, false], colorized.variant(true, false, false))
    }
}
