// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Path path;

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
    public Path getPath() { return path; }
    /**
     * Only stores the path, whereas Minecraft's moveTo also takes a speed and returns whether a
     * path was set.
     */
    public void moveTo(Path path) { this.path = path; }
}
