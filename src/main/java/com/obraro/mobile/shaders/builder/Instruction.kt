/*
 * Holds one statement of main(): its kind and its text, which is empty by default; assign joins
 * both sides, so assign("a", "b") gives "a = b".
 */
package com.obraro.mobile.shaders.builder

data class Instruction(
    val type: InstructionType,
    var result: String = ""
) {

    companion object {
        fun assign(left: String, right: String): Instruction {
            return Instruction(type = InstructionType.ASSIGN, result = "$left = $right")
        }
    }

}
