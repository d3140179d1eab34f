/*
 * Checks what loading the mod and placing its block produce. The block, its item and its block
 * entity type share one id, and the two packets sit at fixed indices on the channel. Placement
 * sets the facing and the default toggles, which rotation and mirroring then turn. The registry
 * events are posted once, by ExampleGame's static block, so each test sees them from any instance.
 */
package com.obvetor.bettercommandblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;
import com.obvetor.bettercommandblock.example.ExampleGame;
import com.obvetor.bettercommandblock.network.NetworkHandler;
import com.obvetor.bettercommandblock.network.OpenEditorPacketS2C;
import com.obvetor.bettercommandblock.network.SaveEditorPacketC2S;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadAndPlaceTest {
    private final ExampleGame game = new ExampleGame();

    @Test
    void loadingTheModRegistersBlockItemBlockEntityAndBothPackets() {
        ResourceLocation id = new ResourceLocation("bettercommandblock", "better_command_block");
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        assertInstanceOf(BetterCommandBlock.class, block);
        // The item under the same id must be a BlockItem for this very block.
        assertSame(block, ((BlockItem) ForgeRegistries.ITEMS.getValue(id)).m_40614_());
        BlockState state = block.m_49966_();
        // Creating from the type at a position with the default state must give the mod's block
        // entity.
        assertInstanceOf(BetterCommandBlockBlockEntity.class,
                ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id).m_155264_(new BlockPos(0, 0, 0), state));
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // encodeMessage returns the index the packet was registered under: 0 for opening the
        // editor and 1 for saving.
        assertEquals(0, NetworkHandler.CHANNEL.encodeMessage(
                new OpenEditorPacketS2C(new BlockPos(0, 0, 0), "", false, false, ExecutionMode.IMPULSE), buffer));
        assertEquals(1, NetworkHandler.CHANNEL.encodeMessage(
                new SaveEditorPacketC2S(new BlockPos(0, 0, 0), "", false, false, ExecutionMode.IMPULSE), buffer));
    }

    @Test
    void placementFacesThePlayerWithDefaultTogglesAndTurnsWithRotationAndMirror() {
        BetterCommandBlock block = (BetterCommandBlock) game.level.m_8055_(game.place()).m_60734_();
        // Yaw 90 turns the player to look west, so a block that faces the player faces east.
        game.player.m_146922_(90);
        BlockState state = block.m_5573_(new BlockPlaceContext(game.player));
        assertEquals(Direction.EAST, state.m_61143_(BetterCommandBlock.FACING));
        assertFalse(state.m_61143_(BetterCommandBlock.ALWAYS_ACTIVE));
        assertFalse(state.m_61143_(BetterCommandBlock.CONDITIONAL));
        assertEquals(ExecutionMode.IMPULSE, state.m_61143_(BetterCommandBlock.EXECUTION_MODE));
        // Clockwise from east is south; FRONT_BACK swaps east and west, while LEFT_RIGHT leaves
        // east as it is.
        assertEquals(Direction.SOUTH, block.m_6843_(state, Rotation.CLOCKWISE_90).m_61143_(BetterCommandBlock.FACING));
        assertEquals(Direction.WEST, block.m_6943_(state, Mirror.FRONT_BACK).m_61143_(BetterCommandBlock.FACING));
        assertEquals(Direction.EAST, block.m_6943_(state, Mirror.LEFT_RIGHT).m_61143_(BetterCommandBlock.FACING));
    }
}
