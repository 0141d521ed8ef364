// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final Set<String> tags;

    public Block(String... tags) { this.tags = Set.of(tags); }
    /**
     * Builds a new closed state on each call, unlike Minecraft's single cached default state.
     */
    public BlockState defaultBlockState() { return new BlockState(this, false); }
}
