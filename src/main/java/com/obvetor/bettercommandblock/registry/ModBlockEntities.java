/*
 * Declares a deferred register for block entity types and queues one type whose factory is the
 * block entity's constructor and whose valid block is the mod's command block. The block lookup
 * runs inside the supplier, so that block must already be registered, and Forge registers blocks
 * before block entity types.
 */
package com.obvetor.bettercommandblock.registry;

import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES,
            "bettercommandblock");

    public static final RegistryObject<BlockEntityType<BetterCommandBlockBlockEntity>> BETTER_COMMAND_BLOCK =
            BLOCK_ENTITY_TYPES.register("better_command_block",
                    () -> BlockEntityType.Builder.m_155273_(
                            BetterCommandBlockBlockEntity::new,
                            ModBlocks.BETTER_COMMAND_BLOCK.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
