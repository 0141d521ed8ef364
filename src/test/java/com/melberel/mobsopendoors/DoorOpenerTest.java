/*
 * Tests the agent-loaded mod that lets plain ground mobs open closed, tagged doors on their path
 * and close them once past. door() places a door in row z, and walk() moves a mob along that row.
 * The stub Mob advances one node per serverAiStep, so tick counts fix where a mob stands at each
 * check.
 */
package com.melberel.mobsopendoors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import com.melberel.mobsopendoors.neoforge.MobsOpenDoorsNeoForge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.neoforged.fml.loading.ModLoaderAgent;

import org.junit.jupiter.api.Test;

/** Each door stands at x = 2 of row z. */
class DoorOpenerTest {
    /**
     * Shared by all tests, since door() builds a new state on each call.
     */
    private static final DoorBlock DOOR = new DoorBlock(BlockTags.MOB_INTERACTABLE_DOORS);
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty level.
     */
    private final ServerLevel level = new ServerLevel();

    private BlockPos door(int z, DoorBlock block, boolean open) {
        level.setBlockAndUpdate(new BlockPos(2, 0, z), new BlockState(block, open));
        return new BlockPos(2, 0, z);
    }

    /**
     * For example, walk(mob, 0, 2, 0, 1, 2) ends with the mob on x = 1 and the door node next.
     */
    private static Mob walk(Mob mob, int z, int ticks, int... xs) {
        mob.getNavigation().moveTo(new Path(IntStream.of(xs).mapToObj(x -> new Node(x, 0, z)).toList()));
        for (int i = 0; i < ticks; i++) {
            mob.serverAiStep();
        }
        return mob;
    }

    private boolean isOpen(BlockPos pos) {
        return level.getBlockState(pos).open();
    }

    @Test
    void loadsTheModAndWeavesTheMixin() {
        assertInstanceOf(MobsOpenDoorsNeoForge.class, ModLoaderAgent.MODS.get("mobsopendoors"));
        // The stub never sets this flag, so true shows that the mod ran during the step.
        assertTrue(walk(new Mob(level), 0, 1, 0).getNavigation().getNodeEvaluator().canOpenDoors());
    }

    @Test
    void attachesOnlyToGroundMobsThatDoNotOpenDoorsThemselves() {
        // Only the first mob is plain; the others get base navigation, a door-closing memory or a
        // door goal.
        List<Mob> mobs = List.of(new Mob(level),
            new Mob(level) { { navigation = new PathNavigation(); } },
            new Mob(level) { { brain = new Brain(Set.of(MemoryModuleType.DOORS_TO_CLOSE)); } },
            new Mob(level) { { goalSelector.addGoal(1, new OpenDoorGoal()); } });
        for (int z = 0; z < mobs.size(); z++) {
            BlockPos pos = door(z, DOOR, false);
            walk(mobs.get(z), z, 2, 0, 1, 2);
            // Two steps leave each mob on x = 1, beside its door, so only row 0 opens.
            assertEquals(z == 0, isOpen(pos));
        }
    }

    @Test
    void opensClosedTaggedDoorsOnThePath() {
        BlockPos pos = door(0, DOOR, false);
        BlockPos untagged = door(1, new DoorBlock(), false);
        BlockPos alreadyOpen = door(2, DOOR, true);
        Mob mob = walk(new Mob(level), 0, 1, 0, 1, 2, 3);
        assertFalse(isOpen(pos));
        // This step reaches x = 1, making the door the next node.
        mob.serverAiStep();
        assertTrue(isOpen(pos));
        // The door is shut again with the mob beside it, and the next step into the doorway
        // reopens it.
        door(0, DOOR, false);
        mob.serverAiStep();
        assertTrue(isOpen(pos));
        walk(new Mob(level), 1, 4, 0, 1, 2, 3);
        walk(new Mob(level), 2, 4, 0, 1, 2, 3);
        assertFalse(isOpen(untagged));
        assertTrue(isOpen(alreadyOpen));
    }

    @Test
    void closesTheDoorOnceTheMobIsPastUnlessAnotherPathLeadsThroughOrItIsFar() {
        BlockPos pos = door(0, DOOR, false);
        BlockPos shared = door(1, DOOR, false);
        BlockPos far = door(9, DOOR, false);
        walk(new Mob(level), 0, 4, 0, 1, 2, 3);
        // With zero ticks, this mob only holds a path onto the shared door.
        Mob other = walk(new Mob(level), 1, 0, 2);
        Mob mob = walk(new Mob(level), 1, 4, 0, 1, 2, 3);
        walk(new Mob(level), 9, 4, 0, 1, 2, 7);
        assertFalse(isOpen(pos));
        assertTrue(isOpen(shared));
        assertTrue(isOpen(far));
        // Once the other mob has used up its path, the passing mob's next step closes the shared
        // door.
        other.serverAiStep();
        mob.serverAiStep();
        assertFalse(isOpen(shared));
    }
}
