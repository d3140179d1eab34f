/*
 * Declares the deferred block register and queues one command block entry named
 * "better_command_block". The block is built inside the supplier, so the instance exists only
 * after registration has run, and calling get on the entry earlier fails. The block entity type
 * and the item both reach the block through this entry.
 */
package com.obvetor.bettercommandblock.registry;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            ForgeRegistries.BLOCKS,
            "bettercommandblock");

    public static final RegistryObject<BetterCommandBlock> BETTER_COMMAND_BLOCK = BLOCKS.register(
            "better_command_block",
            () -> new BetterCommandBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                    .m_60978_(3.5F)
                    .m_60918_(SoundType.f_56736_)));

    private ModBlocks() {
    }
}
