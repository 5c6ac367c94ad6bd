/*
 * Holds thirty-two fixed pairs of GLSL ES vertex and fragment shader texts for meshes whose
 * vertices each pick one of several textures and are lit by one directional light. The entries
 * fall into two halves. The first sixteen shade by vertex normal only. The last sixteen also
 * darken fragments by testing a shadow depth texture at four nearby points. Within each half, the
 * only change from one entry to the next is the length of the fragment's sampler array, from 1 to
 * 16, and the companion get turns a shadow flag and that length into the matching entry.
 */
package tanks.material.paint.map

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant passes its full shader texts as constructor arguments that override vertex and
 * fragment of ShaderProgramSources, so the strings are built once when the enum class is
 * initialised and every caller shares them. The pieces are joined with explicit newline strings so
 * that each preprocessor line (#ifndef, #else, #endif) ends up on a line of its own, which the
 * GLSL preprocessor requires. Every pair expects the attributes vertex (vec3), uv (vec2),
 * textureId (float) and normal (vec3), plus the uniforms mvp and lightDirWorldSpace; the shadow
 * entries add shadowMVP and shadowTexture.
 */
enum class ComposedMeshProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * No shadow, one sampler. The vertex stage computes illumination as 0.6 + 0.4 *
     * clamp(dot(normal, -lightDirWorldSpace), 0, 1), so the result always lies between 0.6 and
     * 1.0. A normal of (0,1,0) under a light of (0,-1,0) gives a dot of 1 and illumination 1.0; a
     * normal at 60 degrees to the reversed light gives 0.5 and 0.8; a face turned away gives a
     * negative dot, clamped to 0, so 0.6. No matrix is applied to the normal, so it must already
     * be in the same space as lightDirWorldSpace.
     */
    SOURCE0(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[1];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, two samplers. The fragment picks its texture with int(vTextureId), which drops
     * any fractional part, so a vertex textureId of 1.0 reads textures[1] and 0.0 reads
     * textures[0]. For this entry every id must be 0 or 1, since the array has two elements.
     * vTextureId is a varying, so if the three vertices of a triangle carry different ids, the
     * value is interpolated across the face and fragments within one triangle read different
     * textures.
     */
    SOURCE1(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[2];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, three samplers. After sampling, color.w is overwritten with one.x, which is 1.0,
     * so any alpha in the texture is discarded and this shader always outputs an opaque fragment.
     * The RGB is multiplied per channel by environmentColor plus brightness. Brightness 0.6 gives
     * factors (0.7, 0.7, 0.67) and brightness 1.0 gives (1.1, 1.1, 1.07), so a texel red of 0.5
     * becomes 0.35 or 0.55, and blue always ends slightly lower than red and green.
     */
    SOURCE2(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[3];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, four samplers. Here brightness starts at 1.0 and nothing lowers it before
     * min(illumination, clamp(brightness, 0.5, 1.0)). The clamp therefore returns 1.0, and
     * brightness becomes exactly illumination, which the vertex stage already holds between 0.6
     * and 1.0. The 0.5 floor of the clamp matters only in the shadow entries, where brightness is
     * reduced before this line; the line reads the same in both halves of the enum.
     */
    SOURCE3(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[4];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, five samplers. The vertex stage multiplies the position by mvp and then negates
     * the clip-space y before writing gl_Position, so a vertex that mvp places at y = 0.5 is drawn
     * at y = -0.5, mirroring the image top to bottom relative to mvp alone. Because the flip
     * reverses the on-screen winding of every triangle, any face culling set up around these
     * programs sees front faces as back faces and the reverse.
     */
    SOURCE4(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[5];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, six samplers. Both texts open with the same precision preamble. When
     * GL_FRAGMENT_PRECISION_HIGH is not defined, float and int default to mediump; when it is
     * defined, they default to highp. OpenGL ES 2.0 defines that macro where the fragment language
     * supports highp, so devices without high fragment precision still compile these texts, at the
     * lower default.
     */
    SOURCE5(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[6];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, seven samplers. A program from this pair declares textures[7], and each of the
     * seven elements is a separate sampler uniform that has to be set to a texture unit. OpenGL ES
     * 2.0 guarantees at least eight fragment texture image units, so seven fits on any conforming
     * device.
     */
    SOURCE6(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[7];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, eight samplers, the largest no-shadow array that fits within the OpenGL ES 2.0
     * minimum of eight fragment texture image units; the entries after it need a device reporting
     * more. The uv attribute passes to vUV unchanged and is used with whichever texture the id
     * selects, so all textures in the array are addressed with the same uv pair for a given
     * vertex.
     */
    SOURCE7(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[8];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, nine samplers. textureId reaches the shader as a float attribute, and whole
     * numbers of this size are stored exactly in a float, so int() recovers them unchanged. For
     * example, 8.0 becomes 8, the last valid index for this nine-element array.
     */
    SOURCE8(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[9];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, ten samplers. Illumination is computed per vertex and then interpolated across
     * each triangle. Across a flat face whose vertices share one normal it is constant; where the
     * vertex normals differ, it blends linearly, so vertex values of 0.6 and 1.0 give 0.8 halfway
     * between them.
     */
    SOURCE9(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[10];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, eleven samplers. lightDirWorldSpace is negated before the dot product, so it is
     * the direction the light travels, not the direction toward the light: a light shining
     * straight down is passed as (0,-1,0) and fully lights upward-facing normals. Its length is
     * not normalised. With normal (0.6, 0.8, 0), the light (0,-1,0) gives a dot of 0.8 and
     * illumination 0.92, while (0,-2,0) gives 1.6, which clamps to 1 and yields 1.0.
     */
    SOURCE10(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[11];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, twelve samplers. The fragment stage receives the light only through the
     * illumination varying; it declares neither mvp nor lightDirWorldSpace, so a change of light
     * direction takes effect through the vertex uniform alone. Each fragment reads exactly one of
     * the twelve samplers, chosen by its id, so the per-fragment cost is one texture fetch however
     * long the array is.
     */
    SOURCE11(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[12];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, thirteen samplers. The normal attribute is not normalised in the shader, so its
     * length scales the dot product before the clamp. With the light at (0,-1,0), a normal of
     * (0,0.5,0) gives a dot of 0.5 and illumination 0.8, while the unit normal (0,1,0) gives 1.0.
     * Entry numbers in this half run one below the array length, so SOURCE12 declares
     * textures[13].
     */
    SOURCE12(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[13];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, fourteen samplers. The vec3 position is widened with w = 1.0 before the multiply,
     * which is what lets the translation part of mvp move the vertex; with w = 0 the same matrix
     * would only rotate and scale it. The product goes to gl_Position after the y flip without any
     * division, because the perspective divide happens after the vertex stage.
     */
    SOURCE13(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[14];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, fifteen samplers. The vertex text of every entry from SOURCE0 to SOURCE15 is the
     * same string. Within this half, only the N in uniform sampler2D textures[N] changes, always
     * the entry number plus one, so here N is 15. Editing the lighting means editing all sixteen
     * copies alike; otherwise get would return programs that shade differently depending on the
     * texture count.
     */
    SOURCE14(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[15];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * No shadow, sixteen samplers: the largest array in this half and the entry get returns for
     * useShadow false with size 16. A program linked from it has sixteen sampler uniforms, twice
     * the eight fragment texture units OpenGL ES 2.0 guarantees, so it needs a device reporting at
     * least sixteen.
     */
    SOURCE15(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[16];" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, one sampler. The vertex stage also projects the same position inp with shadowMVP,
     * negates its y as is done for gl_Position, and maps x and y from -1..1 to 0..1. A projected
     * (0.5, 0.5) becomes y -0.5 and then (0.75, 0.25). No division by w is done, so the mapping
     * yields texture coordinates only when shadowMVP leaves w at 1. z stays in -1..1 and is
     * converted only in the fragment stage.
     */
    SOURCE16(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[1];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, two samplers. The fragment first turns its window depth gl_FragCoord.z into a fade
     * factor: the value is clamped to 0.978..0.988, rescaled to 0..1 and inverted. So z of 0.978
     * or less gives depth 1.0, z = 0.980 gives 0.8, z = 0.983 gives 0.5, and z of 0.988 or more
     * gives 0. shadowStep is a tenth of that, so near fragments lose 0.1 brightness per shadowed
     * tap and fragments at 0.988 or deeper lose nothing.
     */
    SOURCE17(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[2];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, three samplers. Each tap compares the depth stored in shadowTexture with the
     * fragment's own light-space depth, which is mapped from -1..1 to 0..1 by (z + 1) / 2 and
     * lowered by a bias of 0.0035. With vShadowCoord.z = 0.2 the threshold is 0.6 - 0.0035 =
     * 0.5965, so a stored 0.55 counts as shadowed and subtracts shadowStep, while a stored 0.597
     * does not. The bias keeps a surface from shadowing itself when its stored and computed depths
     * differ only by rounding.
     */
    SOURCE18(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[3];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, four samplers. Each of the four disk offsets is added to the shadow coordinates
     * before a lookup, so the test runs at four points around the fragment instead of one. Every
     * offset component is smaller than 0.001 in magnitude, and in a shadow map 1024 texels wide,
     * 0.001 is about one texel, so the taps land on or next to the centre texel. Counting shadowed
     * taps gives five darkness levels, from 0 to 4 steps, which softens shadow edges.
     */
    SOURCE19(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[4];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, five samplers. newBrightness starts at 1.0, and each of the four taps can subtract
     * at most 0.1, so it ends between 0.6 and 1.0, and the following clamp to 0.5..1.0 never
     * raises it. At depth 0.5, shadowStep is 0.05: two shadowed taps give 1.0 - 0.1 = 0.9, and all
     * four give 0.8.
     */
    SOURCE20(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[5];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, six samplers. The shadow result and the vertex lighting are combined with min, not
     * multiplied. A fragment with illumination 0.9 that is fully shadowed at depth 1.0 (brightness
     * 0.6) ends at 0.6, while one with illumination 0.7 and a single shadowed tap (0.9) ends at
     * 0.7. Shadow therefore shows only where it is darker than the face's own shading, and a face
     * already at 0.6 cannot be darkened further.
     */
    SOURCE21(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[6];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, seven samplers. Only the x (red) component of each shadowTexture sample is read, so
     * the shadow map must hold its depth in the first channel, on the same 0..1 scale as (z + 1) /
     * 2. The colour path is the same as in the no-shadow entries: one fetch from textures by id,
     * alpha set to 1.0, and RGB scaled by environmentColor plus brightness.
     */
    SOURCE22(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[7];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, eight samplers. inp, the position widened with w = 1.0, feeds both mvp and
     * shadowMVP, so both matrices must take the same object-space vertex. If shadowMVP expected
     * world coordinates while vertex held object coordinates, the lookups would sample the wrong
     * place in the map. Counting shadowTexture, this program has nine sampler uniforms.
     */
    SOURCE23(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[8];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, nine samplers. Here textures is declared before shadowTexture, as in SOURCE18 to
     * SOURCE26, while SOURCE16, SOURCE17 and SOURCE27 to SOURCE31 declare shadowTexture first. The
     * order changes nothing the shader computes. OpenGL ES 2.0 looks uniform locations up by name,
     * so code that binds these samplers must not assume any numbering from their order.
     */
    SOURCE24(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[9];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, ten samplers. Because shadowStep drops to 0 once gl_FragCoord.z reaches 0.988,
     * shadows fade out completely with window depth. A fragment at z = 0.99 runs all four lookups
     * yet keeps brightness 1.0, so its final value is just illumination, as in the no-shadow
     * entries. The fade band is a hundredth of the depth range, so where it lies in the scene
     * depends on the near and far planes inside mvp.
     */
    SOURCE25(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[10];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, eleven samplers. When a vertex lies outside the volume shadowMVP maps to -1..1, its
     * shadow coordinates leave 0..1, and the lookups read whatever the wrap settings of
     * shadowTexture return; those settings belong to the texture object, not to this text. A
     * light-space z above 1 gives a threshold above 1, which any stored depth up to 1.0 falls
     * below, so such fragments count as shadowed on every tap.
     */
    SOURCE26(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D textures[11];" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, twelve samplers. vShadowCoord is a vec4 varying, so all four components are
     * interpolated across the triangle, but the fragment reads only x, y and z, and w goes unused.
     * The y negation and the xy remap are affine, so doing them per vertex and then interpolating
     * gives the same values as doing them per fragment.
     */
    SOURCE27(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[12];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, thirteen samplers. The test is strictly less than, so with a threshold of 0.5965, a
     * stored depth of exactly 0.5965 counts as lit. A fragment whose mapped depth is 0.6 (z = 0.2)
     * is treated as lit by any stored value from 0.5965 up. That range covers the fragment's own
     * surface stored up to 0.0035 closer to the light.
     */
    SOURCE28(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[13];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, fourteen samplers. gl_FragCoord.z is window-space depth, which with the default
     * depth range runs from 0 at the near plane to 1 at the far plane; a different glDepthRange
     * moves the 0.978..0.988 band in scene distance. The fade uses this camera depth, not the
     * light-space z, so two fragments at the same distance from the light fade differently when
     * their distances from the camera differ.
     */
    SOURCE29(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[14];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, fifteen samplers. Across SOURCE16 to SOURCE31 the vertex text is one and the same
     * string, and the fragment texts differ only in the array length and in where shadowTexture is
     * declared. Compared with the no-shadow half, the fragment adds the shadowTexture and
     * vShadowCoord declarations. It also adds the block of constants and the four taps that sits
     * between the colour fetch and the brightness clamp.
     */
    SOURCE30(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[15];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    ),
    /**
     * Shadow, sixteen samplers, the last constant and the one get returns for true with size 16.
     * With shadowTexture this makes seventeen sampler uniforms, so it needs a device reporting at
     * least seventeen fragment texture units. Its ordinal, 31, is the highest, and a constant
     * added after it would be unreachable through get until a branch before the else returns it.
     */
    SOURCE31(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform mat4 mvp;" + "\n" +
                "uniform vec3 lightDirWorldSpace;" + "\n" +
                "uniform mat4 shadowMVP;" + "\n" +
                "attribute vec2 uv;" + "\n" +
                "attribute vec3 vertex;" + "\n" +
                "attribute float textureId;" + "\n" +
                "attribute vec3 normal;" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 inp  = vec4(vertex, 1.0);" + "\n" +
                "vec4 pos ;" + "\n" +
                "pos = (mvp * inp);" + "\n" +
                "vUV = uv;" + "\n" +
                "vTextureId = textureId;" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vShadowCoord = (shadowMVP * inp);" + "\n" +
                "vShadowCoord.y = -(vShadowCoord.y);" + "\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);" + "\n" +
                "float lightProjection  = dot(normal, -(lightDirWorldSpace));" + "\n" +
                "illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));" + "\n" +
                "pos.y = -(pos.y);" + "\n" +
                "gl_Position = pos;" + "\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH" + "\n" +
                "precision mediump float;" + "\n" +
                "precision mediump int;" + "\n" +
                "#else" + "\n" +
                "precision highp float;" + "\n" +
                "precision highp int;" + "\n" +
                "#endif" + "\n" +
                "uniform sampler2D shadowTexture;" + "\n" +
                "uniform sampler2D textures[16];" + "\n" +
                "varying vec4 vShadowCoord;" + "\n" +
                "varying float illumination;" + "\n" +
                "varying vec2 vUV;" + "\n" +
                "varying float vTextureId;" + "\n" +
                "void main(void) {" + "\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);" + "\n" +
                "vec4 color ;" + "\n" +
                "int index  = int(vTextureId);" + "\n" +
                "color = texture2D(textures[index], vUV);" + "\n" +
                "color.w = one.x;" + "\n" +
                "float brightness  = 1.0;" + "\n" +
                "vec3 environmentColor  = vec3(0.1, 0.1, 0.07);" + "\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);" + "\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);" + "\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);" + "\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);" + "\n" +
                "float mmin  = 0.978;" + "\n" +
                "float mmax  = 0.988;" + "\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));" + "\n" +
                "float bias  = 0.0035;" + "\n" +
                "float shadowStep  = (depth * 0.1);" + "\n" +
                "float pixel ;" + "\n" +
                "float newBrightness  = brightness;" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;" + "\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {" + "\n" +
                "newBrightness = (newBrightness - shadowStep);" + "\n" +
                "}" + "\n" +
                "brightness = newBrightness;" + "\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));" + "\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));" + "\n" +
                "gl_FragColor = color;" + "\n" +
                "}"
    );

    /**
     * The lookup sits on the companion, so it is called on the enum type itself, as
     * ComposedMeshProgramSources[true, 4], without holding any constant first. It keeps no state
     * of its own and only returns existing constants. Two calls with the same arguments return the
     * same object, since each enum constant exists once.
     */
    companion object {
        /**
         * Declared as operator get, so the two-argument index syntax calls it. The result type is
         * the ShaderProgramSources interface, so callers see only the vertex and fragment texts.
         * useShadow picks the half of the enum. samplerArraySize must be 1 to 16 and equals the
         * length of the textures array in the chosen fragment text, so the caller binds that many
         * texture units, plus shadowTexture and shadowMVP when useShadow is true.
         */
        operator fun get(useShadow: Boolean, samplerArraySize: Int): ShaderProgramSources {
            // The when has no subject, so branches are tested top to bottom and the first true one
            // wins. Each condition names both the flag and an exact size, so at most one holds for
            // any input and the order does not change the result. A size such as 0, 17 or a
            // negative value fails all thirty-two checks and throws IllegalArgumentException with
            // no message. Otherwise the ordinal is samplerArraySize - 1, plus 16 with shadow:
            // (true, 4) gives 3 + 16 = 19, SOURCE19.
            return when {
                // First branch tested. With one sampler, the only valid textureId is 0, so every
                // vertex of the mesh must carry 0.0, and the program needs just one texture unit
                // for textures[0]. This is ordinal 0 = 1 - 1, the start of the no-shadow half.
                !useShadow && samplerArraySize == 1 -> SOURCE0
                // Two samplers, ids 0 and 1. With useShadow false and size 2, the first check
                // fails on the size and this one matches. The returned program takes two texture
                // units and no shadow map, since SOURCE1 declares neither shadowMVP nor
                // shadowTexture.
                !useShadow && samplerArraySize == 2 -> SOURCE1
                // Three samplers, valid ids 0 to 2. For example, get(false, 3) skips the first two
                // branches because 3 differs from 1 and 2, then returns SOURCE2 at ordinal 2.
                // Vertex data built for this program must keep every textureId at 2.0 or below,
                // since the array holds three elements.
                !useShadow && samplerArraySize == 3 -> SOURCE2
                // Four samplers, ids 0 to 3, four texture units. The returned program reads no
                // depth texture and never uses gl_FragCoord, so depth state affects only which
                // fragments are kept, not the lighting the shader computes.
                !useShadow && samplerArraySize == 4 -> SOURCE3
                // Five samplers, textures[0] to textures[4]. OpenGL ES initialises sampler
                // uniforms to unit 0 when a program links, so an element the caller leaves unset
                // reads whatever texture unit 0 holds.
                !useShadow && samplerArraySize == 5 -> SOURCE4
                // Six samplers, ids 0 to 5, returning SOURCE5 at ordinal 5. Its vertex text is the
                // same string as that of every other no-shadow entry, so switching between sizes
                // in this half changes only the fragment program.
                !useShadow && samplerArraySize == 6 -> SOURCE5
                // Seven samplers, ids 0 to 6, using seven texture units, within the eight that
                // OpenGL ES 2.0 guarantees for the fragment stage.
                !useShadow && samplerArraySize == 7 -> SOURCE6
                // Eight samplers, ids 0 to 7, using all eight fragment texture units an OpenGL ES
                // 2.0 device is guaranteed to have. This is the largest no-shadow size that fits
                // that minimum without depending on a larger GL_MAX_TEXTURE_IMAGE_UNITS.
                !useShadow && samplerArraySize == 8 -> SOURCE7
                // Nine samplers, ids 0 to 8. From here on, the no-shadow sizes exceed the
                // guaranteed eight units, so the device must report at least nine through
                // GL_MAX_TEXTURE_IMAGE_UNITS for SOURCE8 to be usable.
                !useShadow && samplerArraySize == 9 -> SOURCE8
                // Ten samplers, ids 0 to 9, returning SOURCE9. Throughout this half the entry
                // number is one below the size, so SOURCE9 declares textures[10], not textures[9].
                !useShadow && samplerArraySize == 10 -> SOURCE9
                // Eleven samplers, ids 0 to 10. A draw with this program may bind eleven texture
                // units, yet each fragment samples only the one its interpolated id selects, so
                // the per-fragment fetch count does not grow with the size.
                !useShadow && samplerArraySize == 11 -> SOURCE10
                // Twelve samplers, ids 0 to 11, mapped to SOURCE11. The && short-circuits: for
                // useShadow false, !useShadow is true and the size comparison decides, while for
                // useShadow true each of the first sixteen branches stops after the flag test.
                !useShadow && samplerArraySize == 12 -> SOURCE11
                // Thirteen samplers, ids 0 to 12. As in every no-shadow entry, the returned
                // program declares no shadowMVP or shadowTexture, so those uniforms have no
                // location in it and cannot be set.
                !useShadow && samplerArraySize == 13 -> SOURCE12
                // Fourteen samplers, ids 0 to 13, so get(false, 14).ordinal is 13. Lighting in the
                // returned program is purely per vertex, so a fragment's result depends only on
                // its texel and on the interpolated illumination between 0.6 and 1.0.
                !useShadow && samplerArraySize == 14 -> SOURCE13
                // Fifteen samplers, ids 0 to 14. The whole no-shadow half is checked before any
                // shadow branch, so a call with useShadow true passes over all sixteen of these
                // conditions, each failing at !useShadow.
                !useShadow && samplerArraySize == 15 -> SOURCE14
                // Sixteen samplers, ids 0 to 15, the largest array either half offers. get(false,
                // 17) fails this line, then fails every shadow branch on the flag, and throws.
                !useShadow && samplerArraySize == 16 -> SOURCE15

                // First shadow branch. One texture sampler plus shadowTexture makes two sampler
                // uniforms and so two texture units, and the caller must also set shadowMVP. This
                // is ordinal 16 = 1 - 1 + 16.
                useShadow && samplerArraySize == 1 -> SOURCE16
                // Two texture samplers, ids 0 and 1, plus shadowTexture: three units. If
                // shadowTexture is set to the same unit as a textures element, both read the same
                // texture object, so the shadow map needs a unit of its own.
                useShadow && samplerArraySize == 2 -> SOURCE17
                // Three texture samplers plus the shadow map, returning SOURCE18, the first shadow
                // entry whose fragment text declares textures before shadowTexture. That order has
                // no effect on what the program computes.
                useShadow && samplerArraySize == 3 -> SOURCE18
                // Four texture samplers, ids 0 to 3, plus shadowTexture, traced as 4 - 1 + 16 =
                // 19, SOURCE19. shadowMVP has to take the same object-space position that mvp
                // does, because both multiply the same inp.
                useShadow && samplerArraySize == 4 -> SOURCE19
                // Five texture samplers plus the shadow map, six units. The returned shaders lower
                // brightness by at most 0.4 through the four taps, so it stays at 0.6 or above
                // before the min with illumination.
                useShadow && samplerArraySize == 5 -> SOURCE20
                // Six texture samplers plus the shadow map, seven units, SOURCE21. Its vertex text
                // differs from the no-shadow one only by the shadowMVP uniform, the vShadowCoord
                // varying and the three lines that fill it.
                useShadow && samplerArraySize == 6 -> SOURCE21
                // Seven texture samplers plus shadowTexture make eight sampler uniforms, the most
                // a shadow program can have within the OpenGL ES 2.0 minimum of eight fragment
                // texture units.
                useShadow && samplerArraySize == 7 -> SOURCE22
                // Eight texture samplers plus the shadow map need nine units, one more than OpenGL
                // ES 2.0 guarantees. From this branch on, the shadow entries depend on the device
                // reporting a larger GL_MAX_TEXTURE_IMAGE_UNITS.
                useShadow && samplerArraySize == 8 -> SOURCE23
                // Nine texture samplers, ids 0 to 8, plus shadowTexture: ten units, SOURCE24.
                // get(true, 9) and get(false, 9) return entries whose ordinals differ by exactly
                // 16.
                useShadow && samplerArraySize == 9 -> SOURCE24
                // Ten texture samplers plus the shadow map, eleven units. The fragment text reads
                // vShadowCoord, which only the shadow vertex text writes, so the vertex and
                // fragment texts of one entry belong together and are not interchangeable with the
                // no-shadow half.
                useShadow && samplerArraySize == 10 -> SOURCE25
                // Eleven texture samplers plus shadowTexture, twelve units, SOURCE26, the last
                // shadow entry that declares textures before shadowTexture.
                useShadow && samplerArraySize == 11 -> SOURCE26
                // Twelve texture samplers plus the shadow map, thirteen units, returning SOURCE27.
                // From this entry on, shadowTexture is declared first again, as in SOURCE16 and
                // SOURCE17.
                useShadow && samplerArraySize == 12 -> SOURCE27
                // Thirteen texture samplers, ids 0 to 12, plus shadowTexture: fourteen units. Each
                // fragment of the returned program makes five texture fetches: one from textures
                // and four from the shadow map.
                useShadow && samplerArraySize == 13 -> SOURCE28
                // Fourteen texture samplers plus the shadow map, fifteen units, SOURCE29. The
                // shadow strength depends on gl_FragCoord.z, so the same mesh gets weaker shadows
                // as its window depth moves from 0.978 toward 0.988.
                useShadow && samplerArraySize == 14 -> SOURCE29
                // Fifteen texture samplers plus the shadow map, sixteen units, SOURCE30, traced as
                // ordinal 30 = 15 - 1 + 16.
                useShadow && samplerArraySize == 15 -> SOURCE30
                // Last branch: sixteen texture samplers plus shadowTexture, seventeen sampler
                // uniforms, SOURCE31. Any call that gets past this line, whatever its flag, has a
                // size outside 1 to 16 and ends in the else throw.
                useShadow && samplerArraySize == 16 -> SOURCE31

                else -> throw IllegalArgumentException()
            }
        }
    }
}
