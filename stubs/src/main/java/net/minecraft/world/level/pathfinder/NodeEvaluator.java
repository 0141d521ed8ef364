// Stand-in for Minecraft.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canOpenDoors;

    public boolean canOpenDoors() { return canOpenDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
}
