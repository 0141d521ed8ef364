// Stand-in for Minecraft.
package net.minecraft.tags;

public final class BlockTags {
    /**
     * This tag is a plain string here, whereas Minecraft's block tags are TagKey objects.
     */
    public static final String MOB_INTERACTABLE_DOORS = "minecraft:mob_interactable_doors";
}
