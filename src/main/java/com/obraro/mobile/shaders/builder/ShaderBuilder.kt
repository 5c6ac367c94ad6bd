package com.obraro.mobile.shaders.builder

import com.obraro.mobile.shaders.builder.types.BoolResult
import com.obraro.mobile.shaders.builder.types.GenType
import com.obraro.mobile.shaders.builder.types.Variable
import com.obraro.mobile.shaders.builder.types.mat.Mat3
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.sources.ShaderSourceProvider
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Formats the float so that it always has a fractional part, e.g. "1.0" instead of "1". */
fun Float.strWithFract(): String = this.toString().let { if (!it.contains(".")) "$it.0" else it }

/**
 * A Kotlin DSL that writes one GLSL ES 1.00 shader. Properties delegated to [uniform], [attribute],
 * [varying] and [sampler] declare the shader's inputs under the property's name; locals delegated
 * to [vec2], [vec3], [vec4] and [float] become local definitions; assignments and [If], [Else] and
 * [discard] become statements of main() in the order the Kotlin code runs. Every operation on the
 * types yields the parenthesised GLSL expression. [source] gives the text: the precision header,
 * the declarations that main() uses (in declaration order), then main().
 */
abstract class ShaderBuilder : ShaderSourceProvider {

    private class Declaration(val text: String) {
        var used = false
    }

    private val declarations = LinkedHashMap<String, Declaration>()
    private val instructions = ArrayList<Instruction>()
    private var oneDefined = false

    override val source: String
        get() = buildString {
            append(PRECISION_HEADER)
            for (declaration in declarations.values) {
                if (declaration.used) append(declaration.text).append(";\n")
            }
            append("void main(void) {\n")
            for (instruction in instructions) {
                append(
                    when (instruction.type) {
                        InstructionType.IF -> "if (${instruction.result}) {"
                        InstructionType.ELSEIF -> "} else if (${instruction.result}) {"
                        InstructionType.ELSE -> "} else {"
                        InstructionType.ENDIF -> "}"
                        InstructionType.DISCARD -> "discard;"
                        else -> "${instruction.result};"
                    }
                ).append('\n')
            }
            append("}")
        }

    /**
     * Declares a shader input of the given kind, named after the delegated property.
     */
    inner class DeclarationProvider<T : Variable>(
        private val kind: String,
        private val factory: (ShaderBuilder) -> T,
        private val arraySize: Int = 0
    ) {
        operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> {
            val name = property.name
            val variable = factory(this@ShaderBuilder)
            variable.value = name
            val suffix = if (arraySize > 0) "[$arraySize]" else ""
            val declaration = Declaration("$kind ${variable.typeName} $name$suffix")
            declarations[name] = declaration
            return object : ReadWriteProperty<Any?, T> {
                override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                    declaration.used = true
                    return variable
                }

                override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                    declaration.used = true
                    assign(name, value.value)
                }
            }
        }
    }

    fun <T : Variable> uniform(factory: (ShaderBuilder) -> T) = DeclarationProvider("uniform", factory)

    fun <T : Variable> uniformArray(size: Int, factory: (ShaderBuilder) -> T) = DeclarationProvider("uniform", factory, size)

    fun <T : Variable> attribute(factory: (ShaderBuilder) -> T) = DeclarationProvider("attribute", factory)

    fun <T : Variable> varying(factory: (ShaderBuilder) -> T) = DeclarationProvider("varying", factory)

    fun sampler() = DeclarationProvider("uniform", ::Sampler2D)

    /**
     * The sampler type is always sampler2D; the type argument only names it at the call.
     */
    @Suppress("UNUSED_TYPE_PARAMETER")
    @JvmName("typedSampler")
    fun <T : Sampler2D> sampler(): DeclarationProvider<Sampler2D> = sampler()

    /**
     * The shadow map: a depth texture read through an ordinary sampler2D (see [shadow2D]).
     */
    fun shadow() = DeclarationProvider("uniform", ::Sampler2D)

    /**
     * Delegating a local to an expression defines it: `val pos by vec4(vertex, 1f)` writes
     * `vec4 pos  = vec4(vertex, 1.0);`, and `var color by vec4()` writes `vec4 color ;`. Assigning the
     * delegated var writes an assignment.
     */
    operator fun <T : Variable> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T> {
        val name = property.name
        val init = value
        instructions.add(Instruction(InstructionType.DEFINE, "$typeName $name ${if (init != null) " = $init" else ""}"))
        value = name
        val variable = this
        return object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = variable

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                assign(name, value.value)
            }
        }
    }

    /**
     * A literal on the left of a float expression stays on the left, which matters for minus and div.
     */
    operator fun Float.plus(a: GLFloat) = GLFloat(a.builder, "(${strWithFract()} + ${a.value})")

    operator fun Float.minus(a: GLFloat) = GLFloat(a.builder, "(${strWithFract()} - ${a.value})")

    operator fun Float.times(a: GLFloat) = GLFloat(a.builder, "(${strWithFract()} * ${a.value})")

    operator fun Float.div(a: GLFloat) = GLFloat(a.builder, "(${strWithFract()} / ${a.value})")

    internal fun assign(left: String, right: String?) {
        instructions.add(Instruction.assign(left, right ?: ""))
    }

    private fun arguments(vararg components: Any): String = components.joinToString(", ") {
        when (it) {
            is Float -> it.strWithFract()
            is Variable -> it.value ?: ""
            else -> it.toString()
        }
    }

    fun vec2(vararg components: Any): Vec2 = Vec2(this, if (components.isEmpty()) null else "vec2(${arguments(*components)})")

    fun vec3(vararg components: Any): Vec3 = Vec3(this, if (components.isEmpty()) null else "vec3(${arguments(*components)})")

    fun vec4(vararg components: Any): Vec4 = Vec4(this, if (components.isEmpty()) null else "vec4(${arguments(*components)})")

    fun vec3(xy: Vec2, z: Float): Vec3 = vec3(xy as Any, z)

    fun vec4(xyz: Vec3, w: Float): Vec4 = vec4(xyz as Any, w)

    fun float(): GLFloat = GLFloat(this, null)

    fun float(value: Float): GLFloat = GLFloat(this, value.strWithFract())

    fun float(value: GLFloat): GLFloat = GLFloat(this, value.value)

    var gl_Position: Vec4
        get() = Vec4(this, "gl_Position")
        set(value) = assign("gl_Position", value.value)

    var gl_FragColor: Vec4
        get() = Vec4(this, "gl_FragColor")
        set(value) = assign("gl_FragColor", value.value)

    val gl_FragCoord: Vec4
        get() = Vec4(this, "gl_FragCoord")

    /**
     * vec4(1.0), defined at the top of main() on first use.
     */
    val one: Vec4
        get() {
            if (!oneDefined) {
                oneDefined = true
                instructions.add(0, Instruction(InstructionType.DEFINE, "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0)"))
            }
            return Vec4(this, "one")
        }

    fun texture2D(sampler: Sampler2D, uv: Vec2): Vec4 = Vec4(this, "texture2D(${sampler.value}, ${uv.value})")

    fun shadow2D(sampler: Sampler2D, uv: Vec2): Vec4 = texture2D(sampler, uv)

    /**
     * RGB from texture, alpha from the red channel of the opacity texture.
     */
    fun texturesMerge(texture: Sampler2D, opacity: Sampler2D, uv: Vec2): Vec4 =
        Vec4(this, "vec4(texture2D(${texture.value}, ${uv.value}).xyz, texture2D(${opacity.value}, ${uv.value}).x)")

    fun castMat3(m: Mat4): Mat3 = Mat3(this, "mat3(${m.value})")

    fun <T : GenType> clamp(x: T, min: Float, max: Float): T = call(x, "clamp", x, min, max)

    fun <T : GenType> clamp(x: T, min: T, max: T): T = call(x, "clamp", x, min, max)

    fun <T : GenType> clamp(x: T, min: GLFloat, max: GLFloat): T = call(x, "clamp", x, min, max)

    fun <T : GenType> min(x: T, y: T): T = call(x, "min", x, y)

    fun <T : GenType> min(x: T, y: Float): T = call(x, "min", x, y)

    fun <T : GenType> max(x: T, y: T): T = call(x, "max", x, y)

    fun <T : GenType> max(x: T, y: Float): T = call(x, "max", x, y)

    fun <T : GenType> fract(x: T): T = call(x, "fract", x)

    fun <T : GenType> sin(x: T): T = call(x, "sin", x)

    fun <T : GenType> cos(x: T): T = call(x, "cos", x)

    fun <T : GenType> abs(x: T): T = call(x, "abs", x)

    fun <T : GenType> normalize(x: T): T = call(x, "normalize", x)

    fun <T : GenType> pow(x: T, y: T): T = call(x, "pow", x, y)

    fun <T : GenType> pow(x: T, y: Float): T = call(x, "pow", x, y)

    fun <T : GenType> step(edge: T, x: T): T = call(x, "step", edge, x)

    fun <T : GenType> step(edge: Float, x: T): T = call(x, "step", edge, x)

    fun atan(yOverX: GLFloat): GLFloat = GLFloat(this, "atan(${yOverX.value})")

    fun <T : GenType> dot(x: T, y: T): GLFloat = GLFloat(this, "dot(${x.value}, ${y.value})")

    fun <T : GenType> length(x: T): GLFloat = GLFloat(this, "length(${x.value})")

    @Suppress("UNCHECKED_CAST")
    private fun <T : GenType> call(like: T, function: String, vararg arguments: Any): T =
        like.withValue("$function(${arguments(*arguments)})") as T

    fun If(condition: BoolResult, block: () -> Unit) {
        instructions.add(Instruction(InstructionType.IF, condition.value))
        block()
        instructions.add(Instruction(InstructionType.ENDIF))
    }

    /**
     * Continues the If just written: its closing brace becomes `} else {`.
     */
    fun Else(block: () -> Unit) {
        instructions.removeAt(instructions.lastIndex)
        instructions.add(Instruction(InstructionType.ELSE))
        block()
        instructions.add(Instruction(InstructionType.ENDIF))
    }

    fun discard() {
        instructions.add(Instruction(InstructionType.DISCARD))
    }

    /**
     * Merges a component's used declarations and its statements into this builder.
     */
    fun appendBuilderComponent(component: ShaderBuilderComponent) {
        val component: ShaderBuilder = component
        for ((name, declaration) in component.declarations) {
            if (declaration.used && name !in declarations) declarations[name] = declaration
        }
        // A component's "one" stays where it defines it, unless this builder already defines it.
        if (component.oneDefined) {
            if (oneDefined) component.instructions.removeAt(0) else oneDefined = true
            component.oneDefined = false
        }
        instructions.addAll(component.instructions)
        component.instructions.clear()
    }

    private companion object {
        const val PRECISION_HEADER = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n" +
            "#else\nprecision highp float;\nprecision highp int;\n#endif\n"
    }
}

/**
 * The same type with another expression.
 */
internal fun Variable.withValue(value: String): Variable = when (this) {
    is GLFloat -> GLFloat(builder, value)
    is Vec2 -> Vec2(builder, value)
    is Vec3 -> Vec3(builder, value)
    is Vec4 -> Vec4(builder, value)
    else -> throw IllegalArgumentException("No expression of type $typeName")
}
