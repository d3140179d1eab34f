/*
 * Checks the block's server side: who may open the editor, which saves the server takes, and how
 * the saved lines run on ticks. Saves go through the network handler as a client's would. Runs are
 * counted through the "count" command, which records each source it runs with, while "fail"
 * returns 0. The run count adds up over a whole test, so each assertion adds that step's runs to
 * the ones before.
 */
package com.obvetor.bettercommandblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;
import com.obvetor.bettercommandblock.client.BetterCommandBlockScreen;
import com.obvetor.bettercommandblock.client.editor.CommandMultiLineEditBox;
import com.obvetor.bettercommandblock.example.ExampleGame;
import com.obvetor.bettercommandblock.network.NetworkHandler;
import com.obvetor.bettercommandblock.network.SaveEditorPacketC2S;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    private final ExampleGame game = new ExampleGame();
    /**
     * Each run of "count" adds its source here, so the size is the number of runs so far.
     */
    private final List<CommandSourceStack> runs = new ArrayList<>();
    private BlockPos pos;

    /**
     * Runs before each test on that instance's fresh game, so the commands exist before the block
     * is placed at 0, 64, 3.
     */
    @BeforeEach
    void placeBlockAndCountingCommands() {
        game.server.m_129892_().m_82094_().register("count", context -> {
            runs.add(context.getSource());
            return 1;
        });
        game.server.m_129892_().m_82094_().register("fail", context -> 0);
        pos = game.place();
    }

    private BetterCommandBlockBlockEntity blockEntity() {
        return (BetterCommandBlockBlockEntity) game.level.m_7702_(pos);
    }

    private void save(BlockPos target, String text, boolean alwaysActive, boolean conditional, ExecutionMode mode) {
        NetworkHandler.sendToServer(new SaveEditorPacketC2S(target, text, alwaysActive, conditional, mode));
    }

    /**
     * Ticks the level this many times and returns all runs since the test began, not just the runs
     * of these ticks.
     */
    private int runsAfterTicks(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            game.level.m_8793_(() -> true);
        }
        return runs.size();
    }

    @Test
    void useOpensTheEditorOnlyForACreativePlayerOnTheServer() {
        // Saved first, so the editor that opens must show these values.
        save(pos, "say hi", false, true, ExecutionMode.REPEAT);
        BlockState state = game.level.m_8055_(pos);
        Block block = state.m_60734_();
        // On the client player's own level, the use reports SUCCESS.
        assertEquals(InteractionResult.SUCCESS, block.m_6227_(state, game.client.f_91074_.m_9236_(), pos,
                game.client.f_91074_, InteractionHand.MAIN_HAND, null));
        // A player out of creative gets PASS and no screen.
        game.player.m_150110_().f_35937_ = false;
        assertEquals(InteractionResult.PASS, block.m_6227_(state, game.level, pos, game.player, InteractionHand.MAIN_HAND, null));
        assertNull(game.client.f_91080_);
        game.player.m_150110_().f_35937_ = true;
        // Back in creative, the use on the server gives CONSUME and opens the screen with the
        // saved text and toggles; Need Redstone reflects the always-active flag saved as false.
        assertEquals(InteractionResult.CONSUME, block.m_6227_(state, game.level, pos, game.player, InteractionHand.MAIN_HAND, null));
        BetterCommandBlockScreen screen = assertInstanceOf(BetterCommandBlockScreen.class, game.client.f_91080_);
        assertEquals("say hi", ((CommandMultiLineEditBox) screen.m_6702_().get(0)).getValue());
        assertEquals(List.of("Power: Need Redstone", "Condition: Conditional", "Mode: Repeat"),
                screen.m_6702_().subList(1, 4).stream().map(button -> button.m_6035_().m_6111_()).toList());
    }

    @Test
    void saveIsAppliedOnlyForACreativeOperatorNearTheLoadedBlock() {
        // Three saves must be dropped: one out of creative, one at permission 0, and one from 64.1
        // blocks past the block centre at z 3.5.
        game.player.m_150110_().f_35937_ = false;
        save(pos, "say no", true, true, ExecutionMode.REPEAT);
        game.player.m_150110_().f_35937_ = true;
        game.player.permissionLevel = 0;
        save(pos, "say no", true, true, ExecutionMode.REPEAT);
        game.player.permissionLevel = 2;
        game.player.m_6034_(0.5, 64.5, 3.5 + 64.1);
        save(pos, "say no", true, true, ExecutionMode.REPEAT);
        assertEquals("", blockEntity().getCommandsText());
        assertFalse(game.level.m_8055_(pos).m_61143_(BetterCommandBlock.ALWAYS_ACTIVE));

        // The block copied to y 400 and the stone at 0, 64, 5 must not take a save either, though
        // the player now stands 63.9 from the centre; the distance limit lies between 63.9 and
        // 64.1.
        BlockPos unloaded = new BlockPos(0, 400, 3);
        game.level.m_7731_(unloaded, game.level.m_8055_(pos), 3);
        BlockPos other = new BlockPos(0, 64, 5);
        Block stone = new Block(BlockBehaviour.Properties.m_284310_());
        game.level.m_7731_(other, stone.m_49966_(), 3);
        game.player.m_6034_(0.5, 64.5, 3.5 + 63.9);
        save(unloaded, "say no", true, true, ExecutionMode.REPEAT);
        save(other, "say no", true, true, ExecutionMode.REPEAT);
        assertEquals("", ((BetterCommandBlockBlockEntity) game.level.m_7702_(unloaded)).getCommandsText());
        assertEquals(stone.m_49966_(), game.level.m_8055_(other));

        // Only this save meets every condition, so both the text and the state change.
        save(pos, "say yes", true, true, ExecutionMode.REPEAT);
        BlockState saved = game.level.m_8055_(pos);
        assertEquals("say yes", blockEntity().getCommandsText());
        assertTrue(saved.m_61143_(BetterCommandBlock.ALWAYS_ACTIVE) && saved.m_61143_(BetterCommandBlock.CONDITIONAL));
        assertEquals(ExecutionMode.REPEAT, saved.m_61143_(BetterCommandBlock.EXECUTION_MODE));

        // Handled directly to pass 40,000 characters, and the text is cut to 32,767.
        SaveEditorPacketC2S.handle(new SaveEditorPacketC2S(pos, "x".repeat(40_000), true, true, ExecutionMode.REPEAT),
                () -> new NetworkEvent.Context(game.player));
        assertEquals(32_767, blockEntity().getCommandsText().length());
    }

    @Test
    void impulseRunsOncePerRisingEdgeAndRepeatOnEveryPoweredTickAndASaveResetsTheTrigger() {
        // An unpowered impulse block runs nothing; after the rising edge it runs once in three
        // powered ticks.
        save(pos, "count", false, false, ExecutionMode.IMPULSE);
        assertEquals(0, runsAfterTicks(1));
        game.level.setSignal(pos, true);
        assertEquals(1, runsAfterTicks(3));
        // Saving again while powered resets the trigger and gives one more run; falling and then
        // rising gives another, 3 in all.
        save(pos, "count", false, false, ExecutionMode.IMPULSE);
        assertEquals(2, runsAfterTicks(2));
        game.level.setSignal(pos, false);
        assertEquals(2, runsAfterTicks(1));
        game.level.setSignal(pos, true);
        assertEquals(3, runsAfterTicks(1));
        // Repeat runs on each powered tick, 3 more in 3 ticks, and none once unpowered.
        save(pos, "count", false, false, ExecutionMode.REPEAT);
        assertEquals(6, runsAfterTicks(3));
        game.level.setSignal(pos, false);
        assertEquals(6, runsAfterTicks(2));
    }

    @Test
    void alwaysActiveRunsWithoutRedstone() {
        // An always-active impulse block runs once in three ticks without any signal.
        save(pos, "count", true, false, ExecutionMode.IMPULSE);
        assertEquals(1, runsAfterTicks(3));
        // Turning the flag off in the state gives no run; turning it back on gives one more, as a
        // new edge does.
        game.level.m_7731_(pos, game.level.m_8055_(pos).m_61124_(BetterCommandBlock.ALWAYS_ACTIVE, false), 3);
        assertEquals(1, runsAfterTicks(1));
        game.level.m_7731_(pos, game.level.m_8055_(pos).m_61124_(BetterCommandBlock.ALWAYS_ACTIVE, true), 3);
        assertEquals(2, runsAfterTicks(2));
        // An always-active repeat block runs on each tick, 2 more in 2 ticks.
        save(pos, "count", true, false, ExecutionMode.REPEAT);
        assertEquals(4, runsAfterTicks(2));
    }

    @Test
    void eachLineRunsFromTheBlockCentreAtPermissionTwoAndConditionalStopsAtAFailure() {
        // The blank lines are passed over and "/count" runs once; "fail" returns 0, so the
        // conditional block stops before the last count.
        save(pos, " \n/count\n\nfail\ncount", true, true, ExecutionMode.IMPULSE);
        assertEquals(1, runsAfterTicks(1));
        CommandSourceStack source = runs.get(0);
        // The source sits at the centre of the block at 0, 64, 3 and has permission 2 but not 3.
        assertEquals(3.5, source.m_81371_().f_82481_);
        assertEquals(64.5, source.m_81371_().f_82480_);
        assertTrue(source.m_6761_(2) && !source.m_6761_(3));
        // A line naming no known command also stops a conditional block after the first count, 2
        // in all; when unconditional, both counts run, 4 in all.
        save(pos, "count\nunknown\ncount", true, true, ExecutionMode.IMPULSE);
        assertEquals(2, runsAfterTicks(1));
        save(pos, "count\nunknown\nfail\ncount", true, false, ExecutionMode.IMPULSE);
        assertEquals(4, runsAfterTicks(1));
    }

    @Test
    void savedTagLoadsBackAndTheUpdateTagAndPacketCarryIt() {
        save(pos, "say kept", false, false, ExecutionMode.IMPULSE);
        game.level.setSignal(pos, true);
        runsAfterTicks(1);
        // After a powered tick, the tag loaded into a new block entity gives back the text, with
        // PreviousPowered true and TriggeredAutomaticImpulse false.
        CompoundTag tag = blockEntity().m_187482_();
        BetterCommandBlockBlockEntity loaded = new BetterCommandBlockBlockEntity(pos, game.level.m_8055_(pos));
        loaded.m_142466_(tag);
        assertEquals("say kept", loaded.getCommandsText());
        assertTrue(loaded.m_187482_().m_128471_("PreviousPowered"));
        assertFalse(loaded.m_187482_().m_128471_("TriggeredAutomaticImpulse"));
        // The update tag and the block entity data packet both carry CommandsText.
        assertEquals("say kept", blockEntity().m_5995_().m_128461_("CommandsText"));
        assertEquals("say kept", ((ClientboundBlockEntityDataPacket) blockEntity().m_58483_()).m_131708_().m_128461_("CommandsText"));
        // An empty tag loads as empty text with PreviousPowered false.
        loaded.m_142466_(new CompoundTag());
        assertEquals("", loaded.getCommandsText());
        assertFalse(loaded.m_187482_().m_128471_("PreviousPowered"));
    }
}
