// Stand-in for Minecraft.
package net.minecraft.world.entity.ai;

import java.util.Set;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public record Brain(Set<MemoryModuleType> memories) {
    /**
     * Ignores the status, whereas Minecraft also checks whether a value is present or absent when
     * asked.
     */
    public boolean checkMemory(MemoryModuleType type, MemoryStatus status) { return memories.contains(type); }
}
