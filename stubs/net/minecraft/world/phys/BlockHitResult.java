// Stand-in for Minecraft 1.20.1's BlockHitResult: where a use hit the block; the mod reads none of it.
package net.minecraft.world.phys;

public class BlockHitResult {
}
