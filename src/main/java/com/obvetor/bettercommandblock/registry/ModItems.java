/*
 * Queues a plain block item for the command block under the same "better_command_block" name in
 * the item registry. The block is fetched inside the supplier, so it resolves only when items are
 * registered, which happens after blocks.
 */
package com.obvetor.bettercommandblock.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS,
            "bettercommandblock");

    public static final RegistryObject<Item> BETTER_COMMAND_BLOCK_ITEM = ITEMS.register(
            "better_command_block",
            () -> new BlockItem(ModBlocks.BETTER_COMMAND_BLOCK.get(), new Item.Properties()));

    private ModItems() {
    }
}
