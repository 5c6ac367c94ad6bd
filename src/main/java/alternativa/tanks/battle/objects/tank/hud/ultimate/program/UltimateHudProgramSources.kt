/*
 * Holds two GLSL vertex and fragment shader pairs that draw a textured quad filled radially by a
 * progress value, and picks a pair by whether an alpha map is used. The vertex shader hangs the
 * quad below the position uniform, scaled by size, flips the y of the texture coordinates and
 * passes the uv attribute on as a point for the angle test. Each fragment samples chargedTexture
 * when its angle is below progress and emptyTexture otherwise.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate.program

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant supplies a vertex and a fragment source string through the ShaderProgramSources
 * properties.
 */
enum class UltimateHudProgramSources(
  override val vertex: String,
  override val fragment: String
) : ShaderProgramSources {

  /**
   * The fragment angle is atan(y/x), remapped to pi/2 minus it when x < 0 and to 3pi/2 minus it
   * otherwise, so progress is in radians from 0 to 2pi; e.g. vPoint (-1,0) gives pi/2 and (1,0)
   * gives 3pi/2. Sampled rgb is divided by alpha when alpha > 0.
   */
  SOURCE0(
    "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nattribute vec2 vertex;\nvarying vec2 vUV;\nvarying vec2 vPoint;\nvoid main(void) {\ngl_Position = position;\nvec2 shift  = vec2(0.0, size.y);\ngl_Position.xy = (gl_Position.xy + ((vertex * size) - shift));\nvUV = vertex;\nvUV.y = (-(vUV.y) + 1.0);\nvPoint = uv;\n}",
    "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D emptyTexture;\nuniform sampler2D chargedTexture;\nuniform float progress;\nvarying vec2 vUV;\nvarying vec2 vPoint;\nvoid main(void) {\nvec4 color ;\nfloat angle  = atan((vPoint.y / vPoint.x));\nif ((vPoint.x < 0.0)) {\nangle = ((angle - 1.5707964) * -1.0);\n}\nelse {\nangle = (4.712389 - angle);\n}\nif ((angle < progress)) {\ncolor = texture2D(chargedTexture, vUV);\nif ((color.w > 0.0)) {\ncolor.xyz = (color.xyz / color.w);\n}\n}\nelse {\ncolor = texture2D(emptyTexture, vUV);\nif ((color.w > 0.0)) {\ncolor.xyz = (color.xyz / color.w);\n}\n}\ngl_FragColor = color;\n}"
  ),

  /**
   * Uses the same geometry and angle test, but takes rgb from the colour texture and alpha from
   * the red channel of the matching _opacity texture, with no division by alpha.
   */
  SOURCE1(
    "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nattribute vec2 vertex;\nvarying vec2 vUV;\nvarying vec2 vPoint;\nvoid main(void) {\ngl_Position = position;\nvec2 shift  = vec2(0.0, size.y);\ngl_Position.xy = (gl_Position.xy + ((vertex * size) - shift));\nvUV = vertex;\nvUV.y = (-(vUV.y) + 1.0);\nvPoint = uv;\n}",
    "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D emptyTexture;\nuniform sampler2D chargedTexture;\nuniform float progress;\nuniform sampler2D chargedTexture_opacity;\nuniform sampler2D emptyTexture_opacity;\nvarying vec2 vUV;\nvarying vec2 vPoint;\nvoid main(void) {\nvec4 color ;\nfloat angle  = atan((vPoint.y / vPoint.x));\nif ((vPoint.x < 0.0)) {\nangle = ((angle - 1.5707964) * -1.0);\n}\nelse {\nangle = (4.712389 - angle);\n}\nif ((angle < progress)) {\ncolor = vec4(texture2D(chargedTexture, vUV).xyz, texture2D(chargedTexture_opacity, vUV).x);\n}\nelse {\ncolor = vec4(texture2D(emptyTexture, vUV).xyz, texture2D(emptyTexture_opacity, vUV).x);\n}\ngl_FragColor = color;\n}"
  );

  companion object {
    /**
     * Returns SOURCE1 when hasAlphaMap is true and SOURCE0 when it is false.
     */
    operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
      return when {
        !hasAlphaMap -> SOURCE0
        hasAlphaMap -> SOURCE1
        else -> throw IllegalArgumentException()
      }
    }
  }
}
