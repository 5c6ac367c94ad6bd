/*
 * Holds eight pairs of GLSL ES vertex and fragment shader sources for colorized sprites and picks
 * one pair from three flags. Each vertex shader turns a uv attribute into a camera-facing quad
 * corner that is scaled, rotated and projected. Each fragment shader samples a texture, scales its
 * alpha and adds a color offset. The get function reads the flags as bits of an index, with
 * hasAlphaMap highest; ColorizedSpriteMaterial supplies them from its texture and the two
 * requested options. The first four entries take color and alpha from one texture, and the last
 * four take alpha from a second texture.
 */
package tanks.material.paint.sprite.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant passes its two shader strings through the constructor, where they override the
 * vertex and fragment properties required by ShaderProgramSources. A constant's ordinal equals the
 * index that get computes from its flags.
 */
enum class ColorizedSpriteProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {

    /**
     * Index 0, all flags false. The vertex text is identical in all eight entries and opens with a
     * precision block: without GL_FRAGMENT_PRECISION_HIGH defined, floats and ints default to
     * mediump, otherwise to highp. It offsets uv by origin, scales the result by size and
     * perspectiveScale, rotates it by rotation radians, and spans it along cameraRight and
     * negative cameraUp before multiplying by mvp. With size (2,4), origin (0.5,0.5), uv (1,0),
     * scale 1 and rotation 0, offset is (1,-2), so the corner lands at cameraRight + 2*cameraUp.
     * The output y is negated, which mirrors clip space vertically.
     */
    SOURCE0(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 1, only useAlphaTest set. Like SOURCE0's, its fragment shader samples texture at vUV,
     * multiplies the sampled alpha by the alpha uniform and adds colorTranslate to red, green and
     * blue. A texel (0.5, 0.5, 0.5, 0.8) with alpha 0.5 and colorTranslate (0.2, 0, 0) yields
     * (0.7, 0.5, 0.5, 0.4).
     */
    SOURCE1(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 2, only useColorTransform set. vUV is uv * uvModifier.zw + uvModifier.xy, so uv is
     * scaled first and then shifted. With uvModifier (0.25, 0, 0.5, 1), uv (1, 0) maps to (0.75,
     * 0) and uv (0, 1) maps to (0.25, 1).
     */
    SOURCE2(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 3, color transform and alpha test without an alpha map. colorTranslate is added, not
     * multiplied, so a zero vector leaves texel colors unchanged while alpha still scales with the
     * alpha uniform.
     */
    SOURCE3(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 4, the first alpha-map entry. Its fragment shader takes red, green and blue from
     * texture and alpha from the red channel of texture_opacity, so a texture has to be bound to
     * that second sampler. A color texel (0.2, 0.4, 0.6) with an opacity texel whose red is 0.5
     * and alpha 1 gives alpha 0.5 before colorTranslate is added.
     */
    SOURCE4(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 5: with hasAlphaMap true, useColorTransform false and useAlphaTest true, get computes
     * 4 + 0 + 1 = 5.
     */
    SOURCE5(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 6: alpha map and color transform without alpha test, 4 + 2 + 0.
     */
    SOURCE6(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    ),

    /**
     * Index 7, every flag set; its trailing semicolon ends the constant list so the companion
     * object can follow.
     */
    SOURCE7(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"
    );

    /**
     * The companion lets get be called on the enum type itself, as ColorizedSpriteMaterial does,
     * without holding a constant.
     */
    companion object {
        /**
         * Tests the eight flag combinations in binary order, weighting hasAlphaMap as 4,
         * useColorTransform as 2 and useAlphaTest as 1, and returns the constant with that
         * ordinal. The return type is the interface, so callers see only the vertex and fragment
         * strings.
         */
        fun get(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
            // All three flags false give index 0.
            return if (!hasAlphaMap && !useColorTransform && !useAlphaTest) {
                SOURCE0
            } else if (!hasAlphaMap && !useColorTransform && useAlphaTest) {
                // Only alpha test: 0 + 0 + 1.
                SOURCE1
            } else if (!hasAlphaMap && useColorTransform && !useAlphaTest) {
                // Only color transform: 0 + 2 + 0.
                SOURCE2
            } else if (!hasAlphaMap && useColorTransform && useAlphaTest) {
                // Color transform and alpha test: 0 + 2 + 1.
                SOURCE3
            } else if (hasAlphaMap && !useColorTransform && !useAlphaTest) {
                // Alpha map alone: 4 + 0 + 0.
                SOURCE4
            } else if (hasAlphaMap && !useColorTransform && useAlphaTest) {
                // Alpha map and alpha test: 4 + 0 + 1.
                SOURCE5
            } else if (hasAlphaMap && useColorTransform && !useAlphaTest) {
                // Alpha map and color transform: 4 + 2 + 0.
                SOURCE6
            } else if (hasAlphaMap and useColorTransform and useAlphaTest) {
                // The infix and evaluates both operands, unlike &&, but with plain Boolean
                // parameters the result is the same as the other branches' tests.
                SOURCE7
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
