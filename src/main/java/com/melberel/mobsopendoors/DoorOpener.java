package com.melberel.mobsopendoors;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/**
 * Gives a mob the ability to open doors while following its pathfinding
 * path, and close them again once it has passed through.
 * <p>
 * It enables door interaction on the mob's ground path navigation, opens
 * doors on the nodes of the mob's current path, and closes them again when
 * the mob has moved past, unless another mob's path still leads through the
 * same door.
 */
public final class DoorOpener {

    /** How close the mob must be to the centre of a door before it may close it. */
    private static final double MAX_CLOSE_DISTANCE = 3.0;
    /** How far to look for other mobs approaching a door before closing it. */
    private static final double OTHER_MOBS_RANGE = 3.0;

    private final Mob mob;
    /** Doors opened by the mob that should close once it has moved past. */
    private final Set<BlockPos> doorsToClose = new HashSet<>();

    /**
     * One opener belongs to one mob; the set of doors it opened is kept per mob and is not shared.
     */
    public DoorOpener(Mob mob) {
        this.mob = mob;
    }

    /**
     * Whether door opening should be handled for the given mob. Door opening
     * is skipped if the mob does not use ground path navigation, or already
     * opens doors itself (vanilla's door memory or
     * {@link net.minecraft.world.entity.ai.goal.OpenDoorGoal}).
     *
     * @param mob the mob to check
     * @param goalSelector the mob's goal selector
     * @return {@code true} if door opening should be handled for the mob
     */
    public static boolean shouldHandle(Mob mob, GoalSelector goalSelector) {
        // Door opening is switched on through the ground navigation's node evaluator, so other
        // navigation types are not handled.
        if (!(mob.getNavigation() instanceof GroundPathNavigation)) {
            return false;
        }
        // A registered door memory means the mob's brain already opens and closes doors itself.
        if (mob.getBrain().checkMemory(MemoryModuleType.DOORS_TO_CLOSE, MemoryStatus.REGISTERED)) {
            return false;
        }
        for (WrappedGoal goal : goalSelector.getAvailableGoals()) {
            if (goal.getGoal() instanceof OpenDoorGoal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens doors on the mob's current path and closes the ones it has moved
     * past. Called once per server tick while the mob's AI is running.
     *
     * @param level the server level the mob is in
     */
    public void tick(ServerLevel level) {
        PathNavigation navigation = mob.getNavigation();
        if (!(navigation instanceof GroundPathNavigation)) {
            return;
        }
        // Checked every tick rather than once, because the navigation or its evaluator flag can
        // change after the opener is attached. With the flag set, paths may be planned through
        // closed doors.
        if (!navigation.getNodeEvaluator().canOpenDoors()) {
            navigation.getNodeEvaluator().setCanOpenDoors(true);
        }

        Node prevNode = null;
        Node nextNode = null;
        Path path = navigation.getPath();
        // A finished path has no next node, so both nodes stay null. Every remembered door then
        // becomes a candidate for closing.
        if (path != null && !path.isDone()) {
            prevNode = path.getPreviousNode();
            nextNode = path.getNextNode();
            // The previous node is null at the first node of a path.
            if (prevNode != null) {
                openDoorAt(level, prevNode.asBlockPos());
            }
            // Opening both nodes keeps a door open while the mob approaches it and while it stands
            // in the doorway.
            openDoorAt(level, nextNode.asBlockPos());
        }
        if (!doorsToClose.isEmpty()) {
            closeDoorsBehind(level, prevNode, nextNode);
        }
    }

    /**
     * Opens the door at the given position, if there is one. The position is
     * remembered to be closed again once the mob has moved past.
     *
     * @param level the server level the mob is in
     * @param pos the position that may contain a door
     */
    private void openDoorAt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only doors in the mob-interactable tag are opened; other doors block the path as before.
        if (!state.is(BlockTags.MOB_INTERACTABLE_DOORS) || !(state.getBlock() instanceof DoorBlock door)) {
            return;
        }
        // Doors that were already open are not recorded, so this mob never closes a door it did
        // not open.
        if (!door.isOpen(state)) {
            door.setOpen(mob, level, state, pos, true);
            // Stored immutable so the set key cannot change after insertion.
            doorsToClose.add(pos.immutable());
        }
    }

    /**
     * Closes the doors the mob has moved past. A door is closed once it is no
     * longer on the mob's current path nodes, the mob is still near it, and no
     * other mob's path leads through it. Doors that are too far away or no
     * longer doors are forgotten.
     *
     * @param level the server level the mob is in
     * @param prevNode the previous node of the mob's current path
     * @param nextNode the next node of the mob's current path
     */
    private void closeDoorsBehind(ServerLevel level, Node prevNode, Node nextNode) {
        Iterator<BlockPos> iterator = doorsToClose.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = iterator.next();
            if (isNode(prevNode, pos) || isNode(nextNode, pos)) {
                // The mob is still approaching or standing in the doorway.
                continue;
            }
            // Check the chunk is loaded before requesting the block state.
            if (!level.isLoaded(pos) || !pos.closerToCenterThan(mob.position(), MAX_CLOSE_DISTANCE)) {
                // Forgetting a door here leaves it open; it is not retried later.
                iterator.remove();
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (state.is(BlockTags.MOB_INTERACTABLE_DOORS) && state.getBlock() instanceof DoorBlock door) {
                if (door.isOpen(state)) {
                    if (areOtherMobsComingThroughDoor(level, pos)) {
                        // Kept, so the door is closed once the other mob has passed.
                        continue;
                    }
                    door.setOpen(mob, level, state, pos, false);
                }
                iterator.remove();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Whether another mob's current path still passes through the given door,
     * in which case it should not be closed.
     *
     * @param level the server level the mob is in
     * @param pos the door position
     * @return {@code true} if another mob is approaching the door
     */
    private boolean areOtherMobsComingThroughDoor(ServerLevel level, BlockPos pos) {
        // The block box widened by 3 on each side, e.g. a 7x7x7 search volume centred on the door.
        List<Mob> nearbyMobs = level.getEntitiesOfClass(
            Mob.class,
            new AABB(pos).inflate(OTHER_MOBS_RANGE),
            other -> other != mob && other.isAlive()
        );
        for (Mob other : nearbyMobs) {
            Path otherPath = other.getNavigation().getPath();
            // Uses the same previous/next node window as this mob's own check.
            if (otherPath != null && !otherPath.isDone()
                && (isNode(otherPath.getPreviousNode(), pos) || isNode(otherPath.getNextNode(), pos))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNode(Node node, BlockPos pos) {
        return node != null && node.asBlockPos().equals(pos);
    }
}
