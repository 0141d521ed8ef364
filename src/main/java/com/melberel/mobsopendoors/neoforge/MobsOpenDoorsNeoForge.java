package com.melberel.mobsopendoors.neoforge;

import net.neoforged.fml.common.Mod;

/**
 * NeoForge entry point. Makes mobs open doors while following their
 * pathfinding path, and close them once they have moved past -- see
 * {@link com.melberel.mobsopendoors.mixin.MobMixin}.
 */
@Mod("mobsopendoors")
public final class MobsOpenDoorsNeoForge {
}
