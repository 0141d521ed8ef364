// Stand-in for Minecraft.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record AABB(BlockPos pos, double inflation) {
    public AABB(BlockPos pos) { this(pos, 0); }
    public AABB inflate(double d) { return new AABB(pos, inflation + d); }
    /**
     * Excludes points on every face, whereas Minecraft's box contains its minimum faces.
     */
    public boolean contains(Vec3 p) { return Math.max(Math.abs(p.x() - pos.x() - .5), Math.max(Math.abs(p.y() - pos.y() - .5), Math.abs(p.z() - pos.z() - .5))) < .5 + inflation; }
}
