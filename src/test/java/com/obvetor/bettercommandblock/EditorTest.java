/*
 * Drives the editor screen and its multi-line box through the character, key and mouse calls that
 * a player's input would make. The first two tests open the screen by using the placed block, then
 * check what Done, Cancel, Escape and command suggestions do to the text and to the saved block.
 * The third builds a box on its own and traces its limit, edits, line moves and clicks. JUnit
 * makes a new instance for each test, so each one gets a fresh game and block.
 */
package com.obvetor.bettercommandblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;
import com.obvetor.bettercommandblock.client.editor.CommandMultiLineEditBox;
import com.obvetor.bettercommandblock.client.editor.CommandMultiLineEditBox.ActiveLine;
import com.obvetor.bettercommandblock.client.editor.CommandMultiLineEditBox.ScreenPosition;
import com.obvetor.bettercommandblock.example.ExampleGame;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class EditorTest {
    private final ExampleGame game = new ExampleGame();
    /**
     * The block is placed at 0, 64, 3 whenever a test instance is made, after the game above
     * exists.
     */
    private final BlockPos pos = game.place();

    private Screen open() {
        BlockState state = game.level.m_8055_(pos);
        state.m_60734_().m_6227_(state, game.level, pos, game.player, InteractionHand.MAIN_HAND, null);
        return game.client.f_91080_;
    }

    private static void type(Screen screen, String text) {
        text.chars().forEach(character -> screen.m_5534_((char) character, 0));
    }

    /**
     * Key codes are GLFW's: 256 Escape, 257 Enter, 258 Tab, 259 Backspace, 261 Delete, 263 Left,
     * 264 Down, 265 Up, 269 End, 335 keypad Enter.
     */
    private static void keys(Screen screen, int... keyCodes) {
        for (int keyCode : keyCodes) {
            screen.m_7933_(keyCode, 0, 0);
        }
    }

    private String savedText() {
        return ((BetterCommandBlockBlockEntity) game.level.m_7702_(pos)).getCommandsText();
    }

    @Test
    void typingTogglesAndDoneSaveWhileCancelAndEscapeCloseWithoutSaving() {
        Screen screen = open();
        type(screen, "say hi");
        // Enter then Backspace adds and removes a newline, so the text stays "say hi".
        keys(screen, 257, 259);
        game.click("Power");
        game.click("Condition");
        game.click("Mode");
        // Widget 0 is the editor and widgets 1 to 3 are the toggles; one click each moves them off
        // the placed defaults.
        assertEquals(List.of("Power: Always Active", "Condition: Conditional", "Mode: Repeat"),
                screen.m_6702_().subList(1, 4).stream().map(button -> button.m_6035_().m_6111_()).toList());
        // Done closes the screen and must store the text and all three toggles.
        game.click("Done");
        assertNull(game.client.f_91080_);
        BlockState saved = game.level.m_8055_(pos);
        assertEquals("say hi", savedText());
        assertTrue(saved.m_61143_(BetterCommandBlock.ALWAYS_ACTIVE) && saved.m_61143_(BetterCommandBlock.CONDITIONAL));
        assertEquals(ExecutionMode.REPEAT, saved.m_61143_(BetterCommandBlock.EXECUTION_MODE));

        // Cancel, and then Escape, each close the screen after an "x" is typed, and the saved text
        // must stay "say hi".
        type(open(), "x");
        game.click("Cancel");
        assertNull(game.client.f_91080_);
        Screen escaped = open();
        type(escaped, "x");
        keys(escaped, 256);
        assertNull(game.client.f_91080_);
        assertEquals("say hi", savedText());
    }

    @Test
    void suggestionsCompleteTheCommandNameAtTheCursor() {
        for (String name : List.of("seed", "setblock", "setworldspawn", "spawnpoint", "spectate", "spreadplayers", "stop", "summon")) {
            game.server.m_129892_().m_82094_().register(name, context -> 1);
        }
        game.client.f_91074_ = new LocalPlayer(new Level(true), new ClientPacketListener(game.player));
        Screen screen = open();
        CommandMultiLineEditBox editor = (CommandMultiLineEditBox) screen.m_6702_().get(0);
        type(screen, "/s");
        // The eight names are in alphabetical order; Up then Tab must give "/summon", the last of
        // them.
        keys(screen, 265, 258);
        assertEquals("/summon", editor.getValue());
        // Escape here must keep the same screen shown.
        keys(screen, 256);
        assertSame(screen, game.client.f_91080_);
        keys(screen, 257);
        type(screen, "s");
        // Down, Down, Up and keypad Enter must leave the first line alone and complete the second
        // line's "s" to "seed".
        keys(screen, 264, 264, 265, 335);
        assertEquals("/summon\nseed", editor.getValue());
        screen.m_6375_(1, 1, 0);
        keys(screen, 257);
        type(screen, "s");
        // The point 16 pixels below the active line's start comes from getScreenPosition; the
        // scroll there must be taken, and the click must complete the third line's "s" to "seed".
        ScreenPosition line = editor.getScreenPosition(editor.getActiveLine().startIndex());
        assertTrue(screen.m_6050_(line.x() + 5, line.y() + 16, -1));
        screen.m_6375_(line.x() + 5, line.y() + 16, 0);
        assertEquals("/summon\nseed\nseed", editor.getValue());
        // Escape, Tab and Enter after that must leave the text as it was.
        keys(screen, 256, 258, 257);
        assertEquals("/summon\nseed\nseed", editor.getValue());
    }

    @Test
    void editorKeepsTheLimitAndEditsMovesAndClicksAcrossLines() {
        CommandMultiLineEditBox editor = new CommandMultiLineEditBox(new Font(), 0, 0, 200, 100,
                Component.m_237119_(), Component.m_237119_());
        // With a limit of 8, setValue keeps "abcdefgh", and typing at the limit adds nothing,
        // since room is max(0, 8 - 8) = 0.
        editor.setCharacterLimit(8);
        editor.setValue("abcdefghij");
        editor.m_5534_('x', 0);
        assertEquals("abcdefgh", editor.getValue());
        // The active line is the whole text, so room is 8 - (8 - 8) = 8 and the ten digits are cut
        // to eight.
        editor.replaceActiveLine("0123456789", 10);
        assertEquals("01234567", editor.getValue());

        editor.setCharacterLimit(100);
        editor.setValue("ab");
        // From "ab" with the cursor at 2, Left puts it at 1, and Enter gives "a\nb" with the
        // cursor after the newline.
        editor.m_7933_(263, 0, 0);
        editor.m_7933_(257, 0, 0);
        assertEquals("a\nb", editor.getValue());
        // Backspace removes the newline before the cursor; Enter, Left and Delete then add it
        // again and remove it from after the cursor.
        editor.m_7933_(259, 0, 0);
        assertEquals("ab", editor.getValue());
        editor.m_7933_(257, 0, 0);
        editor.m_7933_(263, 0, 0);
        editor.m_7933_(261, 0, 0);
        assertEquals("ab", editor.getValue());

        // The cursor starts at 19, in line "longer" (start 13, column 6); Up lands at column 2,
        // the end of "ab", and the next Up keeps column 2 rather than going back to 6.
        editor.setValue("long line\nab\nlonger");
        editor.m_7933_(265, 0, 0);
        assertEquals(new ActiveLine("ab", 2, 10), editor.getActiveLine());
        editor.m_7933_(265, 0, 0);
        assertEquals(new ActiveLine("long line", 2, 0), editor.getActiveLine());
        // Down twice goes to 12 and then 15, and End moves to 19, the end of the text.
        editor.m_7933_(264, 0, 0);
        editor.m_7933_(264, 0, 0);
        editor.m_7933_(269, 0, 0);
        assertEquals(new ActiveLine("longer", 6, 13), editor.getActiveLine());

        editor.setValue("say a\ns");
        assertEquals(new ActiveLine("s", 1, 6), editor.getActiveLine());
        editor.replaceActiveLine("seed", 4);
        assertEquals("say a\nseed", editor.getValue());
        assertEquals(new ScreenPosition(16, 13), editor.getScreenPosition(8));
        // y 17 gives line (17 - 4) / 9 = 1, which starts at 6; x 17 is 13 past the padding, and
        // the cursor goes before the first character whose middle lies right of 13, here column 2.
        editor.m_6375_(17, 17, 0);
        assertEquals(new ActiveLine("seed", 2, 6), editor.getActiveLine());
    }
}
