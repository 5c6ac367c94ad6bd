/*
 * DSL helper that appends a ConditionNode wrapping the given predicate.
 */
@file:JvmName("ConditionNodeKt")

package platform.ai.behaviourtree

fun CompositeNodeBuilder.condition(condition: () -> Boolean) {
    +ConditionNode(condition)
}
