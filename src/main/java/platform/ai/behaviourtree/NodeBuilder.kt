/*
 * Collects child nodes from a DSL block and, when build is called, hands them in call order to the
 * constructor-supplied factory to make one composite. Nested parallel, selector and sequence calls
 * add the node returned by timeProvider.createNode, while unary plus and not add an existing node
 * directly.
 */
package platform.ai.behaviourtree

class NodeBuilder(override val timeProvider: TimeProvider,
                  private val factory: (List<TreeNode>) -> TreeNode) : CompositeNodeBuilder {

    private val children = mutableListOf<TreeNode>()

    override fun parallel(init: CompositeNodeBuilder.() -> Unit) = createNode(::ParallelNode, init)

    override fun selector(init: CompositeNodeBuilder.() -> Unit) = createNode(::SelectorNode, init)

    override fun sequence(init: CompositeNodeBuilder.() -> Unit) = createNode(::SequenceNode, init)

    private fun createNode(factory: (List<TreeNode>) -> TreeNode, init: CompositeNodeBuilder.() -> Unit) {
        children.add(timeProvider.createNode(factory, init))
    }

    override fun TreeNode.unaryPlus() {
        children.add(this)
    }

    override fun not(node: TreeNode) {
        children.add(InverterNode(node))
    }

    /**
     * The live children list is passed, so build should follow all additions.
     */
    fun build(): TreeNode = factory(children)
}
