// Example for the stand-ins: a mob walking through a door.
package example;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Places a door at x 2, sends a mob along nodes 0 to 4, and prints five ticks.
 */
public final class DoorExample {
    public static void main(String[] args) {
        ServerLevel level = new ServerLevel();
        BlockPos door = new BlockPos(2, 0, 0);
        level.setBlockAndUpdate(door, new DoorBlock(BlockTags.MOB_INTERACTABLE_DOORS).defaultBlockState());
        Mob mob = new Mob(level);
        mob.getNavigation().moveTo(new Path(IntStream.range(0, 5).mapToObj(x -> new Node(x, 0, 0)).toList()));
        for (int tick = 1; tick <= 5; tick++) {
            mob.serverAiStep();
            System.out.println(tick + ": mob at " + mob.position() + ", door open: " + level.getBlockState(door).open());
        }
    }
}
