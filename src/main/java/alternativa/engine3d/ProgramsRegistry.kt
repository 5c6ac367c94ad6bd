package alternativa.engine3d

import alternativa.engine3d.gles.glsl.GlslProgram
import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Хранилище шейдерных программ.
 */
class ProgramsRegistry {
    /**
     * Keyed by sources, so sources that compare equal share one program.
     */
    private val sources2Programs = hashMapOf<ShaderProgramSources, GlslProgram>()

    val programs: Collection<GlslProgram>
        get() = sources2Programs.values

    /**
     * Возвращает программу, соответствующую заданному набору шейдеров.
     *
     * @param programSources исходный код шейдеров.
     * @return программа.
     */
    fun getProgram(programSources: ShaderProgramSources): GlslProgram = when (val program = sources2Programs[programSources]) {
        // Created on the first request and cached afterwards.
        null -> createProgram(programSources)
        else -> program
    }

    private fun createProgram(programSources: ShaderProgramSources): GlslProgram {
        val program = GlslProgram(programSources.vertex, programSources.fragment)
        sources2Programs[programSources] = program
        return program
    }

    /**
     * Регистрация набора шейдеров сцены.
     *
     * @param sources исходный код шейдеров.
     */
    fun register(sources: ShaderProgramSources) {
        // Always builds a new program, replacing any one already mapped to equal sources.
        createProgram(sources)
    }

    /**
     * Освобождение шейдеров.
     */
    fun clear() {
        // Every program is disposed before the map is dropped, so programs returned earlier must
        // not be used afterwards.
        sources2Programs.forEach { (_, program) ->
            program.dispose()
        }
        sources2Programs.clear()
    }
}
