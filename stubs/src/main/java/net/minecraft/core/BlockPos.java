// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public BlockPos immutable() { return this; }
    public boolean closerToCenterThan(Vec3 pos, double distance) { return Math.pow(x + .5 - pos.x(), 2) + Math.pow(y + .5 - pos.y(), 2) + Math.pow(z + .5 - pos.z(), 2) < distance * distance; }
}
