// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class Mob {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected PathNavigation navigation = new GroundPathNavigation();
    protected Brain brain = new Brain(Set.of());
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);

    public Mob(Level level) { this.level = level; level.addFreshEntity(this); }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public boolean isAlive() { return true; }
    public PathNavigation getNavigation() { return navigation; }
    public Brain getBrain() { return brain; }

    /**
     * Jumps to the next node's centre, one node per call, whereas Minecraft's step also runs
     * goals, navigation and movement controls.
     */
    public void serverAiStep() {
        Path path = navigation.getPath();
        if (path != null && !path.isDone()) {
            Node node = path.getNextNode();
            position = new Vec3(node.x() + .5, node.y(), node.z() + .5);
            path.advance();
        }
    }
}
