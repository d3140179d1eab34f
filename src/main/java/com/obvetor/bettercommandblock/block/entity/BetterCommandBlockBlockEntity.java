/*
 * Stores one block's command text and two trigger flags, and runs the commands. serverTick is
 * called every server tick and uses the block state and redstone power to decide whether to call
 * executeCommands. executeCommands splits the text into lines and sends each line to the server's
 * command dispatcher, using a source built by createCommandSource. The text and both flags are
 * written to the tag under three keys and read back from it. resetTriggerState clears the flags,
 * so the next tick treats the block as unfired.
 */
package com.obvetor.bettercommandblock.block.entity;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.registry.ModBlockEntities;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BetterCommandBlockBlockEntity extends BlockEntity {

    /**
     * This cap is enforced by setCommandsText, which truncates longer input to exactly this many
     * characters.
     */
    private static final int MAX_COMMANDS_TEXT_LENGTH = 32_767;

    private String commandsText = "";
    /**
     * Holds the power seen on the previous tick, which impulse mode compares against to detect a
     * rising edge.
     */
    private boolean previousPowered;
    /**
     * Set once an always-active impulse block has fired; it is cleared whenever ALWAYS_ACTIVE is
     * off, so turning that flag back on fires the block again.
     */
    private boolean triggeredAutomaticImpulse;

    public BetterCommandBlockBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.BETTER_COMMAND_BLOCK.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BetterCommandBlockBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Power is sampled once per tick, and the sample both drives this tick and becomes
        // previousPowered for the next one.
        boolean powered = level.m_276867_(pos);
        boolean alwaysActive = state.m_61143_(BetterCommandBlock.ALWAYS_ACTIVE);
        ExecutionMode mode = state.m_61143_(BetterCommandBlock.EXECUTION_MODE);

        // When always active, REPEAT runs every tick and IMPULSE runs only once. previousPowered
        // is still updated, so if the flag is later turned off while power stays on, no rising
        // edge is seen.
        if (alwaysActive) {
            if (mode == ExecutionMode.REPEAT) {
                blockEntity.executeCommands(serverLevel, state);
            } else if (!blockEntity.triggeredAutomaticImpulse) {
                blockEntity.executeCommands(serverLevel, state);
                blockEntity.triggeredAutomaticImpulse = true;
            }

            blockEntity.previousPowered = powered;
            return;
        }

        blockEntity.triggeredAutomaticImpulse = false;

        // REPEAT runs on every powered tick, and IMPULSE runs only on a change from unpowered to
        // powered. For example, power readings F, T, T, F, T run IMPULSE on the second and fifth
        // ticks.
        if (mode == ExecutionMode.REPEAT) {
            if (powered) {
                blockEntity.executeCommands(serverLevel, state);
            }
        } else if (powered && !blockEntity.previousPowered) {
            blockEntity.executeCommands(serverLevel, state);
        }

        blockEntity.previousPowered = powered;
    }

    public String getCommandsText() {
        return commandsText;
    }

    public void setCommandsText(String commandsText) {
        // A null argument becomes empty text. A longer string keeps its first 32767 characters,
        // and m_6596_ is then called after each change.
        String safeText = commandsText == null ? "" : commandsText;
        if (safeText.length() > MAX_COMMANDS_TEXT_LENGTH) {
            safeText = safeText.substring(0, MAX_COMMANDS_TEXT_LENGTH);
        }

        this.commandsText = safeText;
        m_6596_();
    }

    public void resetTriggerState() {
        previousPowered = false;
        triggeredAutomaticImpulse = false;
    }

    private void executeCommands(ServerLevel level, BlockState state) {
        // Blank text returns before a command source is built.
        if (commandsText.isBlank()) {
            return;
        }

        CommandSourceStack commandSource = createCommandSource(level);
        // "\\R" matches any line break, and the -1 limit keeps trailing empty entries. For
        // example, "say a\r\n\r\nsay b" gives three entries, and the empty middle one is skipped
        // below.
        String[] lines = commandsText.split("\\R", -1);
        boolean previousSuccess = true;
        boolean conditional = state.m_61143_(BetterCommandBlock.CONDITIONAL);

        for (String rawLine : lines) {
            String command = rawLine.strip();
            if (command.isEmpty()) {
                continue;
            }

            // In conditional mode, a failed command stops the remaining lines
            if (conditional && !previousSuccess) {
                // The check runs before the current line, and blank lines are skipped before it,
                // so the first command always runs because previousSuccess starts true.
                return;
            }

            // Removes one leading slash only: "/say hi" becomes "say hi", and "//x" becomes "/x".
            if (command.startsWith("/")) {
                command = command.substring(1);
            }

            try {
                // A result above zero counts as success. A thrown RuntimeException is caught and
                // counts as failure, so in unconditional mode the remaining lines still run.
                int result = level.m_7654_().m_129892_().m_230957_(commandSource, command);
                previousSuccess = result > 0;
            } catch (RuntimeException exception) {
                previousSuccess = false;
            }
        }
    }

    private CommandSourceStack createCommandSource(ServerLevel level) {
        // The source is built from the server's base source with permission level 2, this level
        // and a position derived from f_58858_.
        return level.m_7654_().m_129893_().m_81324_()
                .m_81325_(2)
                .m_81327_(level)
                .m_81348_(Vec3.m_82512_(f_58858_));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These three keys must match the ones read back in m_142466_.
        tag.m_128359_("CommandsText", commandsText);
        tag.m_128379_("PreviousPowered", previousPowered);
        tag.m_128379_("TriggeredAutomaticImpulse", triggeredAutomaticImpulse);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        commandsText = tag.m_128461_("CommandsText");
        previousPowered = tag.m_128471_("PreviousPowered");
        triggeredAutomaticImpulse = tag.m_128471_("TriggeredAutomaticImpulse");
    }

    @Override
    public CompoundTag m_5995_() {
        // The client update tag is whatever m_187482_ produces for this entity.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
