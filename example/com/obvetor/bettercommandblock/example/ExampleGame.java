package com.obvetor.bettercommandblock.example;

import com.obvetor.bettercommandblock.BetterCommandBlockMod;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;
import com.obvetor.bettercommandblock.registry.ModBlocks;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Does Forge's and the game's part on the stand-in game: places and uses the block as a creative
 * operator, types each argument as a line into the editor, presses Done, powers and ticks.
 */
public final class ExampleGame {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer player = new ServerPlayer(server, level);
    public final Minecraft client = new Minecraft();

    static {
        // Forge constructs the @Mod class once, then has the registries filled in its order.
        new BetterCommandBlockMod();
        // Items and block entity types are built from registered blocks, so BLOCKS is posted
        // before both.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modEventBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modEventBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
    }

    /** A creative operator at the origin, looking south, and a client connected as that player. */
    public ExampleGame() {
        player.m_150110_().f_35937_ = true;
        // Level 2 passes the save check; the save tests lower it to 0 to see a save refused.
        player.permissionLevel = 2;
        // Centre of block (0, 64, 0), about three blocks from the placed block's centre and well
        // inside the save distance.
        player.m_6034_(0.5, 64, 0.5);
        // The client's player is built over a listener tied to the server player, so what the
        // client sends reaches that player.
        client.f_91074_ = new LocalPlayer(new Level(true), new ClientPacketListener(player));
        // Set on the client's player too, so a use on the client side sees the same player as the
        // server does.
        client.f_91074_.m_150110_().f_35937_ = true;
    }

    /** Places the block in front of the player, as the block item does. */
    public BlockPos place() {
        // Three blocks south of the player, at the height of the player's feet.
        BlockPos pos = new BlockPos(0, 64, 3);
        // The state comes from the block's own placement logic with this player's context, so
        // facing and toggles match a placed block.
        level.m_7731_(pos, ModBlocks.BETTER_COMMAND_BLOCK.get().m_5573_(new BlockPlaceContext(player)), 3);
        return pos;
    }

    /** Clicks the middle of the shown screen's widget whose label starts with this text. */
    public void click(String label) {
        Screen screen = client.f_91080_;
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget.m_6035_().m_6111_().startsWith(label)) {
                // Button 0 is the only one the editor's click handler accepts.
                screen.m_6375_(widget.m_252754_() + widget.f_93618_ / 2.0, widget.m_252907_() + widget.f_93619_ / 2.0, 0);
                return;
            }
        }
        // A missing label fails loudly instead of clicking nothing.
        throw new IllegalArgumentException("No widget labelled " + label);
    }

    public static void main(String[] args) throws IOException {
        ExampleGame game = new ExampleGame();
        BlockPos pos = game.place();
        BlockState state = game.level.m_8055_(pos);
        System.out.println("Placed at " + pos + ": " + state.values());
        state.m_60734_().m_6227_(state, game.level, pos, game.player, InteractionHand.MAIN_HAND, null);
        Screen editor = game.client.f_91080_;
        // Each argument is one line: Enter goes before every line but the first, so "say a" "say
        // b" gives "say a\nsay b" with no trailing empty line.
        for (int line = 0; line < args.length; line++) {
            if (line > 0) {
                editor.m_7933_(257, 0, 0);
            }
            for (char character : args[line].toCharArray()) {
                editor.m_5534_(character, 0);
            }
        }
        BufferedImage image = new BufferedImage(editor.f_96543_, editor.f_96544_, BufferedImage.TYPE_INT_ARGB);
        editor.m_88315_(new GuiGraphics(image), 0, 0, 0);
        // ImageIO writes into an existing directory only.
        new File("target").mkdirs();
        ImageIO.write(image, "png", new File("target/editor.png"));
        System.out.println("Wrote target/editor.png");
        game.click("Done");
        System.out.println("Saved: " + ((BetterCommandBlockBlockEntity) game.level.m_7702_(pos)).getCommandsText());
        // With the default Impulse mode the commands run on the first powered tick only; the next
        // two ticks show a held signal does not repeat them.
        game.level.setSignal(pos, true);
        for (int tick = 1; tick <= 3; tick++) {
            System.out.println("Tick " + tick + (tick == 1 ? " (powered)" : ""));
            game.level.m_8793_(() -> true);
        }
    }
}
