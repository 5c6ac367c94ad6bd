/*
 * Lets callers write SegmentProgram[hasAlphaMap] to get the matching sources from
 * SegmentProgramSources.
 */
package alternativa.tanks.battle.weapons.effects.segment

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class SegmentProgram(hasAlphaMap: Boolean) {
    companion object {
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources = SegmentProgramSources[hasAlphaMap]
    }
}
