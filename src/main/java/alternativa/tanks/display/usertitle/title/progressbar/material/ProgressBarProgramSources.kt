/*
 * GLSL vertex and fragment sources for the progress bar sprite, held in a single enum entry. The
 * vertex shader places a quad that faces the camera. The fragment shader paints each pixel in
 * color or backColor by checking its interpolated uv against fixed bounds and the progress
 * uniform.
 */
package alternativa.tanks.display.usertitle.title.progressbar.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ProgressBarProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    /**
     * Vertex: the offset size*(uv-origin)*perspectiveScale is turned by rotation, laid along
     * cameraRight and minus cameraUp, multiplied by mvp, and output with y negated. Fragment:
     * color shows only where 0.008<=x<=min(progress,0.992) and 0.1<=y<=0.9, and backColor shows
     * elsewhere. With progress 0.5, x from 0.008 to 0.5 is colored inside a thin frame. alpha
     * scales both colors. Each shader uses high precision when GL_FRAGMENT_PRECISION_HIGH is
     * defined and medium precision otherwise.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 cameraUp;\nuniform mat4 mvp;\nuniform float perspectiveScale;\nuniform float rotation;\nuniform vec2 size;\nuniform vec2 origin;\nuniform vec3 cameraRight;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec2 offset ;\noffset = ((size * (uv - origin)) * perspectiveScale);\nfloat cosRotation ;\nfloat sinRotation ;\ncosRotation = cos(rotation);\nsinRotation = sin(rotation);\nvec2 newPos ;\nnewPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));\nnewPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));\nvec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float alpha;\nuniform vec3 color;\nuniform float progress;\nuniform vec3 backColor;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 bound  = vec4(0.008, 0.1, 0.992, 0.9);\nvec4 result  = vec4(color, 1.0);\nresult.w = (result.w * alpha);\nif ((((((vUV.x < bound.x) || (vUV.x > progress)) || (vUV.x > bound.z)) || (vUV.y < bound.y)) || (vUV.y > bound.w))) {\nresult.xyz = backColor;\n}\ngl_FragColor = result;\n}");

    companion object {
        /**
         * Always returns SOURCE0, the only entry.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
