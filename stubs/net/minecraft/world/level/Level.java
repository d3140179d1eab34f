// Stand-in for Minecraft 1.20.1's Level: block states and block entities by position, the redstone
// signal that the host sets, and the block-entity tick.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> powered = new HashSet<>();

    public Level(boolean clientSide) { f_46443_ = clientSide; }
    public MinecraftServer m_7654_() { return null; }
    /**
     * Any unset position reads as air, where the game gives void air outside the build height.
     */
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }
    public boolean m_276867_(BlockPos pos) { return powered.contains(pos); }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    /** Stand-in only: the host powers or unpowers the block at pos. */
    public void setSignal(BlockPos pos, boolean on) {
        if (on) {
            powered.add(pos);
        } else {
            powered.remove(pos);
        }
    }

    /** Keeps the block entity while the block stays the same, else makes the new block's own. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        // Flags are ignored and true comes back even for an unchanged state, where the game
        // returns false and sends updates by the flags.
        states.put(pos, state);
        BlockEntity kept = blockEntities.get(pos);
        if (kept != null && old.m_60734_() == state.m_60734_()) {
            kept.m_155250_(state);
            return true;
        }
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            blockEntities.put(pos, entityBlock.m_142194_(pos, state));
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    protected void m_46463_() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.m_58900_();
            BlockEntityTicker<BlockEntity> ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state,
                    (BlockEntityType<BlockEntity>) blockEntity.m_58903_());
            if (ticker != null) {
                ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
            }
        }
    }
}
