/*
 * Builder entry points for DoForNode. The root variant returns the node, while the nested variant
 * appends it to the current composite; both collect children through the private helper.
 */
@file:JvmName("DoForNodeKt")

package platform.ai.behaviourtree

fun RootNodeBuilder.doFor(durationMs: Long, init: CompositeNodeBuilder.() -> Unit) : TreeNode {
    return doFor(durationMs, timeProvider, init)
}

fun CompositeNodeBuilder.doFor(durationMs: Long, init: CompositeNodeBuilder.() -> Unit) {
    +doFor(durationMs, timeProvider, init)
}

private fun doFor(durationMs: Long, timeProvider: TimeProvider,  init: CompositeNodeBuilder.() -> Unit) : TreeNode {
    // Children gathered by `init` are passed to the DoForNode constructed here.
    return NodeBuilder(timeProvider) { children ->
        DoForNode(durationMs, timeProvider, children)
    }.also(init).build()
}
