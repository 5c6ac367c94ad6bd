/*
 * DSL helpers that append an ActionNode to the current builder, reporting SUCCESS unless another
 * status is given.
 */
@file:JvmName("ActionNodeKt")

package platform.ai.behaviourtree

fun CompositeNodeBuilder.action(action: () -> Unit) {
    this.action(NodeStatus.SUCCESS, action)
}

fun CompositeNodeBuilder.action(status: NodeStatus = NodeStatus.SUCCESS, action: () -> Unit) {
    +ActionNode(status, action)
}
