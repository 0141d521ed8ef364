// Stand-in for Minecraft.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    public Path(List<Node> nodes) { this.nodes = nodes; }
    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
    public Node getNextNode() { return nodes.get(nextNodeIndex); }
    public Node getPreviousNode() { return nextNodeIndex > 0 ? nodes.get(nextNodeIndex - 1) : null; }
    public void advance() { nextNodeIndex++; }
}
