// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class DoorBlock extends Block {
    public DoorBlock(String... tags) { super(tags); }
    public boolean isOpen(BlockState state) { return state.open(); }
    /**
     * Always writes and ignores mob and state, whereas Minecraft changes only a differing open
     * flag and plays a sound.
     */
    public void setOpen(Mob mob, Level level, BlockState state, BlockPos pos, boolean open) { level.setBlockAndUpdate(pos, new BlockState(this, open)); }
}
