/*
 * Gathers the values() arrays of each shader program source type into one lazy sequence, flattens
 * it, and passes each source to ProgramsRegistry.register. Sources are registered in the order the
 * types are listed and, within a type, in the order of its values() array, so any ordering the
 * registry depends on follows this list.
 */
package alternativa.engine3d.gles

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.gles.programs.DepthProgramSources
import alternativa.engine3d.gles.programs.SingleTextureDeviceCoordsProgramSources
import alternativa.engine3d.gles.programs.WireframeProgramSources
import alternativa.engine3d.lights.OmniLightProgramSources
import alternativa.engine3d.materials.decal.DecalProgramSources
import alternativa.engine3d.materials.hud.TexturedHudProgramSources
import alternativa.engine3d.materials.hud.colorized.ColorizedHudTextureProgramSources

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import tanks.material.paint.animated.AnimatedProgramSources
import tanks.material.paint.animated.colorized.ColorizedAnimatedSpriteProgramSources
import tanks.material.paint.color.ColorProgramSources
import tanks.material.paint.composedSprite.ComposedSpriteProgramSources
import tanks.material.paint.outline.OutlineProgramSources
import tanks.material.paint.paintmaterial.AnimatedPaintProgramSources
import tanks.material.paint.paintmaterial.PaintProgramSources
import tanks.material.paint.sprite.SpriteProgramSources
import tanks.material.paint.sprite.colorized.ColorizedSpriteProgramSources
import tanks.material.paint.texture.ColorizedTextureProgramSources
import tanks.material.paint.texture.SingleTextureProgramSources

object A3DPrograms {

    /**
     * A new program source type has to be added to this list, or the registry never receives its
     * entries. The sequence is evaluated only by the final forEach, which runs within this call,
     * so nothing is registered until that step.
     */
    fun register(programsRegistry: ProgramsRegistry) = sequenceOf<Array<out ShaderProgramSources>>(
        SingleTextureDeviceCoordsProgramSources.values(),
        WireframeProgramSources.values(),
        OutlineProgramSources.values(),
        ColorProgramSources.values(),
        TexturedHudProgramSources.values(),
        ColorizedHudTextureProgramSources.values(),
        DepthProgramSources.values(),
        ComposedSpriteProgramSources.values(),
        SpriteProgramSources.values(),
        ColorizedSpriteProgramSources.values(),
        SingleTextureProgramSources.values(),
        ColorizedTextureProgramSources.values(),
        AnimatedProgramSources.values(),
        ColorizedAnimatedSpriteProgramSources.values(),
        PaintProgramSources.values(),
        AnimatedPaintProgramSources.values(),
        OmniLightProgramSources.values(),
        DecalProgramSources.values(),
    ).flatMap { it.asSequence() }.forEach { programsRegistry.register(it) }
}
