// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    private static final BlockState AIR = new Block().defaultBlockState();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Mob> entities = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    /**
     * Tests only the height range, whereas Minecraft also needs the chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return pos.y() >= -64 && pos.y() < 320; }
    public void addFreshEntity(Mob mob) { entities.add(mob); }
    public List<Mob> getEntitiesOfClass(Class<Mob> type, AABB box, Predicate<Mob> filter) {
        return entities.stream().filter(mob -> box.contains(mob.position())).filter(filter).toList();
    }
}
