/*
 * Kinds of main() statements; ShaderBuilder.source formats each instruction by its kind.
 */
package com.obraro.mobile.shaders.builder

enum class InstructionType {
    ANY,
    DEFINE,
    ASSIGN,
    IF,
    ELSEIF,
    ELSE,
    ENDIF,
    DISCARD,
}
