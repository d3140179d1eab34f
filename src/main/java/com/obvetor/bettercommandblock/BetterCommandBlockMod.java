/*
 * Loads the mod: the block, item and block entity registers go onto the mod event bus, and the
 * network packets are registered. Forge builds this class once, before it posts the registry
 * events.
 */
package com.obvetor.bettercommandblock;

import com.obvetor.bettercommandblock.network.NetworkHandler;
import com.obvetor.bettercommandblock.registry.ModBlockEntities;
import com.obvetor.bettercommandblock.registry.ModBlocks;
import com.obvetor.bettercommandblock.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: attaches the deferred registries to the mod event bus and registers the
 * network packets.
 */
@Mod("bettercommandblock")
public class BetterCommandBlockMod {
    public BetterCommandBlockMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        // LoadAndPlaceTest expects the open-editor packet at index 0 and the save packet at index
        // 1.
        NetworkHandler.register();
    }
}
