package com.melberel.mobsopendoors.mixin;

import com.melberel.mobsopendoors.DoorOpener;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects door-opening handling into {@link Mob}'s server AI tick.
 * <p>
 * A {@link DoorOpener} is attached to the mob the first time its AI ticks,
 * provided door interaction is not already handled by the mob's own AI.
 */
@Mixin(Mob.class)
public abstract class MobMixin {

    @Shadow
    @Final
    protected GoalSelector goalSelector;

    @Unique
    private DoorOpener mobsopendoors$doorOpener;
    @Unique
    private boolean mobsopendoors$checked;

    /**
     * Runs at RETURN so the path seen is the one the mob's AI updated this tick.
     */
    @Inject(method = "serverAiStep", at = @At("RETURN"))
    private void mobsopendoors$tickDoors(CallbackInfo ci) {
        Mob self = (Mob) (Object) this;
        // The check runs only on the first AI tick. Goals added later are not seen, and a negative
        // result is kept for the mob's lifetime.
        if (!mobsopendoors$checked) {
            mobsopendoors$checked = true;
            // Mobs that already open doors themselves shouldn't get another handler.
            if (DoorOpener.shouldHandle(self, goalSelector)) {
                mobsopendoors$doorOpener = new DoorOpener(self);
            }
        }
        // The opener needs a server level to change and read block states.
        if (mobsopendoors$doorOpener != null && self.level() instanceof ServerLevel level) {
            mobsopendoors$doorOpener.tick(level);
        }
    }
}
