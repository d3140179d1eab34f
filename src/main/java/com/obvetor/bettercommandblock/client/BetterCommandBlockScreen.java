/*
 * Client screen for editing the command text and the power, condition and mode settings of the
 * block at blockPos. m_7856_ lays out a multi-line editor, three toggle buttons whose labels come
 * from refreshButtonLabels, and Done and Cancel buttons. Each edit or cursor move calls
 * requestSuggestions, which parses only the line under the cursor with the client's command
 * dispatcher and hands the asynchronous result to applySuggestions, where a request counter drops
 * stale answers. The popup state (list, selection, scroll offset and rectangle) is shared by the
 * key, click, scroll and render handlers and cleared by hideSuggestions. Done sends every value to
 * the server in one SaveEditorPacketC2S and then closes the screen.
 */
package com.obvetor.bettercommandblock.client;

import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.client.editor.CommandMultiLineEditBox;
import com.obvetor.bettercommandblock.network.NetworkHandler;
import com.obvetor.bettercommandblock.network.SaveEditorPacketC2S;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class BetterCommandBlockScreen extends Screen {
    /**
     * Passed to the editor as its character limit, so the whole multi-line text, not each line, is
     * capped at this length.
     */
    private static final int MAX_COMMANDS_TEXT_LENGTH = 32767;
    private static final int MAX_VISIBLE_SUGGESTIONS = 7;
    private static final int SUGGESTION_ROW_HEIGHT = 12;
    private static final int SUGGESTION_BACKGROUND_COLOR = 0x80000000;
    private static final int SUGGESTION_TEXT_COLOR = 0xFFAAAAAA;
    private static final int SUGGESTION_SELECTED_TEXT_COLOR = 0xFFFFFF00;

    private final BlockPos blockPos;
    private final String initialCommandsText;

    private boolean alwaysActive;
    private boolean conditional;
    private ExecutionMode executionMode;

    private CommandMultiLineEditBox editor;
    private Button alwaysActiveButton;
    private Button conditionalButton;
    private Button executionModeButton;

    /**
     * Popup state: the list is empty and visibility false whenever hideSuggestions has run, and
     * selection and offset are indexes into this list.
     */
    private List<Suggestion> suggestions = List.of();
    private boolean suggestionsVisible;
    private int suggestionSelection;
    private int suggestionOffset;
    /**
     * Popup rectangle computed in applySuggestions; the click and scroll handlers hit-test against
     * it, so it must match what renderSuggestions draws.
     */
    private int suggestionX;
    private int suggestionY;
    private int suggestionWidth;
    private int suggestionHeight;
    /**
     * Incremented on every request; an answer is applied only if it carries the current value, so
     * a slow parse cannot overwrite newer suggestions.
     */
    private long suggestionRequestId;

    /**
     * Editor rectangle kept so the render handler can draw a frame 2 pixels outside it.
     */
    private int editorX;
    private int editorY;
    private int editorWidth;
    private int editorHeight;
    // Constructor receives all initial data, so the screen shows the block's current values.
    public BetterCommandBlockScreen(final BlockPos blockPos, final String commandsText,
                                    final boolean alwaysActive, final boolean conditional,
                                    final ExecutionMode executionMode) {
        super(Component.m_237113_("Better Command Block"));
        this.blockPos = blockPos;
        // A null text from the caller becomes an empty string, so the editor always receives a
        // non-null value.
        this.initialCommandsText = commandsText == null ? "" : commandsText;
        this.alwaysActive = alwaysActive;
        this.conditional = conditional;
        this.executionMode = executionMode;
    }
    @Override
    protected void m_7856_() {
        super.m_7856_();

        final int margin = 16;
        final int sidePanelWidth = 175;
        final int bottomButtonHeight = 20;
        final int bottomButtonSpacing = 8;

        editorX = margin;
        editorY = margin;
        // The editor takes what remains after the side panel and three margins: with f_96543_ 480
        // this gives 480 - 175 - 48 = 257, and the side panel then starts at 16 + 257 + 16 = 289
        // and ends at 464, leaving one margin on the right.
        editorWidth = this.f_96543_ - sidePanelWidth - margin * 3;
        // Leaves room for the top and bottom margins plus the bottom button row and its spacing:
        // with f_96544_ 270 this gives 270 - 32 - 20 - 8 = 210.
        editorHeight = this.f_96544_ - margin * 2 - bottomButtonHeight - bottomButtonSpacing;

        final int sidePanelX = editorX + editorWidth + margin;
        final int topButtonY = margin;
        final int buttonWidth = sidePanelWidth;

        this.editor = new CommandMultiLineEditBox(
                this.f_96547_,
                editorX,
                editorY,
                editorWidth,
                editorHeight,
                Component.m_237113_("Commands"),
                Component.m_237113_("One command per line")
        );
        this.editor.setCharacterLimit(MAX_COMMANDS_TEXT_LENGTH);
        this.editor.setValue(this.initialCommandsText);
        // Both text changes and cursor moves re-request suggestions, because the token under the
        // cursor can change without any edit.
        this.editor.setValueListener(value -> this.requestSuggestions());
        this.editor.setCursorListener(this::requestSuggestions);
        this.editor.m_93692_(true);
        this.m_142416_(this.editor);
        this.m_7522_(this.editor);

        // The three toggles are created with empty labels; refreshButtonLabels at the end of this
        // method fills them, and it needs all three buttons to exist first.
        this.alwaysActiveButton = this.m_142416_(
                Button.m_253074_(Component.m_237119_(), button -> {
                    this.alwaysActive = !this.alwaysActive;
                    this.refreshButtonLabels();
                }).m_252987_(sidePanelX, topButtonY, buttonWidth, 20).m_253136_()
        );

        this.conditionalButton = this.m_142416_(
                Button.m_253074_(Component.m_237119_(), button -> {
                    this.conditional = !this.conditional;
                    this.refreshButtonLabels();
                }).m_252987_(sidePanelX, topButtonY + 24, buttonWidth, 20).m_253136_()
        );

        this.executionModeButton = this.m_142416_(
                Button.m_253074_(Component.m_237119_(), button -> {
                    this.executionMode = this.executionMode.next();
                    this.refreshButtonLabels();
                }).m_252987_(sidePanelX, topButtonY + 48, buttonWidth, 20).m_253136_()
        );

        final int doneCancelY = this.f_96544_ - margin - bottomButtonHeight;
        // Two 100-pixel buttons centred on the screen: Done spans from half width minus 105 to
        // minus 5, Cancel from plus 5 to plus 105, a 10 pixel gap in the middle.
        final int doneX = this.f_96543_ / 2 - 105;
        final int cancelX = this.f_96543_ / 2 + 5;

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Done"), button -> this.onDone())
                        .m_252987_(doneX, doneCancelY, 100, bottomButtonHeight).m_253136_());

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_())
                        .m_252987_(cancelX, doneCancelY, 100, bottomButtonHeight).m_253136_());

        this.refreshButtonLabels();
        // Computes suggestions for the initial text and cursor so the popup can appear before the
        // first keystroke.
        this.requestSuggestions();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // The editor is null until m_7856_ has built it.
        if (this.editor != null) {
            this.editor.tick();
        }
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        // While the popup is visible, these key codes are consumed here: two move the selection by
        // one row, three apply the selected entry and one closes the popup, so the editor never
        // receives them.
        if (this.suggestionsVisible) {
            if (keyCode == 265) {
                this.cycleSuggestion(-1);
                return true;
            }

            if (keyCode == 264) {
                this.cycleSuggestion(1);
                return true;
            }

            if (keyCode == 258 || keyCode == 257 || keyCode == 335) {
                this.applySelectedSuggestion();
                return true;
            }

            if (keyCode == 256) {
                this.hideSuggestions();
                return true;
            }
        } else if (keyCode == 258 && this.editor != null && this.editor.m_93696_()) {
            this.requestSuggestions();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        if (button == 0 && this.suggestionsVisible
                && mouseX >= this.suggestionX && mouseX < this.suggestionX + this.suggestionWidth
                && mouseY >= this.suggestionY && mouseY < this.suggestionY + this.suggestionHeight) {
            // Rows are 12 pixels high, so a click 25 pixels below suggestionY lands in row 2,
            // which is entry suggestionOffset + 2 of the list.
            final int row = (int) ((mouseY - this.suggestionY) / SUGGESTION_ROW_HEIGHT);
            final int index = this.suggestionOffset + row;
            if (index >= 0 && index < this.suggestions.size()) {
                this.suggestionSelection = index;
                this.applySelectedSuggestion();
            }
            // A click inside the popup is consumed even when its row has no entry.
            return true;
        }

        final boolean handled = super.m_6375_(mouseX, mouseY, button);
        // A click elsewhere closes the popup only if no widget handled it, so pressing a button
        // leaves it open.
        if (!handled && this.suggestionsVisible) {
            this.hideSuggestions();
        }
        return handled;
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double scrollY) {
        // Scrolling only applies when there are more entries than visible rows; otherwise the
        // event passes on.
        if (this.suggestionsVisible
                && mouseX >= this.suggestionX && mouseX < this.suggestionX + this.suggestionWidth
                && mouseY >= this.suggestionY && mouseY < this.suggestionY + this.suggestionHeight
                && this.suggestions.size() > MAX_VISIBLE_SUGGESTIONS) {
            final int maxOffset = Math.max(0, this.suggestions.size() - MAX_VISIBLE_SUGGESTIONS);
            // Each scroll event moves the offset by exactly one row against the scroll sign,
            // whatever the scroll amount, bounded by 0 and maxOffset; with 10 entries maxOffset is
            // 3.
            this.suggestionOffset = Mth.m_14045_(this.suggestionOffset - (int) Math.signum(scrollY), 0, maxOffset);
            return true;
        }

        return super.m_6050_(mouseX, mouseY, scrollY);
    }

    @Override
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        this.m_280273_(guiGraphics);
        // The frame is drawn before the widgets and the title sits at y 4, above the editor's top
        // margin of 16.
        guiGraphics.m_280509_(this.editorX - 2, this.editorY - 2, this.editorX + this.editorWidth + 2,
                this.editorY + this.editorHeight + 2, 0xAA111111);
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.editorX, 4, 0xFFFFFF, false);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn last so the popup lies over the editor and buttons.
        this.renderSuggestions(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7043_() {
        // Keep the game running while the player edits
        return false;
    }

    // Collect all editor state and send to server
    private void onDone() {
        // Without an editor an empty command text is sent.
        final String commandsText = this.editor == null ? "" : this.editor.getValue();
        NetworkHandler.sendToServer(new SaveEditorPacketC2S(this.blockPos, commandsText,
                this.alwaysActive, this.conditional, this.executionMode));
        this.m_7379_();
    }

    private void refreshButtonLabels() {
        this.alwaysActiveButton.m_93666_(Component.m_237113_("Power: " +
                (this.alwaysActive ? "Always Active" : "Need Redstone")));
        this.conditionalButton.m_93666_(Component.m_237113_("Condition: " +
                (this.conditional ? "Conditional" : "Unconditional")));
        this.executionModeButton.m_93666_(Component.m_237113_("Mode: " +
                (this.executionMode == ExecutionMode.REPEAT ? "Repeat" : "Impulse")));
    }

    private void requestSuggestions() {
        // Suggestions need the editor and the f_108617_ object reached through f_96541_, which
        // supplies both the dispatcher and the source passed to parse; if any is missing the popup
        // is hidden.
        if (this.editor == null || this.f_96541_ == null || this.f_96541_.f_91074_ == null
                || this.f_96541_.f_91074_.f_108617_ == null) {
            this.hideSuggestions();
            return;
        }

        final CommandMultiLineEditBox.ActiveLine activeLine = this.editor.getActiveLine();
        final String line = activeLine.text();
        final int cursorInLine = Mth.m_14045_(activeLine.cursorInLine(), 0, line.length());

        final CommandDispatcher<SharedSuggestionProvider> dispatcher =
                this.f_96541_.f_91074_.f_108617_.m_105146_();
        final StringReader reader = new StringReader(line);
        // A leading slash is skipped so the dispatcher parses from the command name, while the
        // reader still covers the whole line and cursorInLine stays in line coordinates.
        final boolean startsWithSlash = reader.canRead() && reader.peek() == '/';
        if (startsWithSlash) {
            reader.skip();
        }

        final int parseStartCursor = startsWithSlash ? reader.getCursor() : 0;
        // Only possible with a slash: a cursor at 0 on a line like "/tp" sits before the parsed
        // text, so no suggestions are shown.
        if (cursorInLine < parseStartCursor) {
            this.hideSuggestions();
            return;
        }

        final ParseResults<SharedSuggestionProvider> parse = dispatcher.parse(reader,
                this.f_96541_.f_91074_.f_108617_.m_105137_());
        // The id is taken before the asynchronous call so the callback can compare it with the
        // field later.
        final long requestId = ++this.suggestionRequestId;

        try {
            dispatcher.getCompletionSuggestions(parse, cursorInLine).thenAccept(suggestionsResult -> {
                if (this.f_96541_ == null) {
                    return;
                }

                // The result is handed to f_96541_.execute instead of being applied inside the
                // completion callback; line, cursor and line start are captured now, so the popup
                // is placed for the text as it was when requested.
                this.f_96541_.execute(() -> this.applySuggestions(requestId, suggestionsResult,
                        line, cursorInLine, activeLine.startIndex()));
            });
        } catch (final IllegalStateException ignored) {
            this.hideSuggestions();
        }
    }

    private void applySuggestions(final long requestId, final Suggestions result, final String line,
                                  final int cursorInLine, final int lineAbsoluteStart) {
        // Drops answers from older requests, which can arrive after a newer one has started.
        if (requestId != this.suggestionRequestId || this.editor == null || this.f_96541_ == null) {
            return;
        }

        final List<Suggestion> sorted = this.sortSuggestions(result, line, cursorInLine);
        if (sorted.isEmpty()) {
            this.hideSuggestions();
            return;
        }

        this.suggestions = sorted;
        this.suggestionsVisible = true;
        // Selection and offset carry over from the previous list and are only bounded by the new
        // size; after hideSuggestions both are 0.
        this.suggestionSelection = Mth.m_14045_(this.suggestionSelection, 0, this.suggestions.size() - 1);
        this.suggestionOffset = Mth.m_14045_(this.suggestionOffset,
                0, Math.max(0, this.suggestions.size() - MAX_VISIBLE_SUGGESTIONS));
        this.keepSelectionVisible();

        // The popup is anchored where the replaced range begins, converted to an editor-wide index
        // by adding the line's start index.
        final int rangeStart = Mth.m_14045_(result.getRange().getStart(), 0, line.length());
        final CommandMultiLineEditBox.ScreenPosition anchor =
                this.editor.getScreenPosition(lineAbsoluteStart + rangeStart);

        int maxWidth = 0;
        for (final Suggestion suggestion : this.suggestions) {
            maxWidth = Math.max(maxWidth, this.f_96547_.m_92895_(suggestion.getText()));
        }
        // Width is the widest entry plus 8 pixels, at least 40 and at most f_96543_ minus 8;
        // height is capped at 7 rows, that is 84 pixels.
        this.suggestionWidth = Math.min(Math.max(40, maxWidth + 8), this.f_96543_ - 8);
        this.suggestionHeight = Math.min(this.suggestions.size(), MAX_VISIBLE_SUGGESTIONS) * SUGGESTION_ROW_HEIGHT;
        this.suggestionX = Mth.m_14045_(anchor.x() - 1, 4, this.f_96543_ - this.suggestionWidth - 4);

        final int belowY = anchor.y() + 10;
        final int aboveY = anchor.y() - this.suggestionHeight - 2;
        // The popup goes 10 pixels below the anchor if it still ends 4 pixels above the bottom
        // edge, else just above the anchor: with anchor y 240, height 84 and f_96544_ 270, 334
        // exceeds 266, so y becomes 240 - 84 - 2 = 154, and never less than 4.
        if (belowY + this.suggestionHeight <= this.f_96544_ - 4) {
            this.suggestionY = belowY;
        } else {
            this.suggestionY = Math.max(4, aboveY);
        }
    }

    private List<Suggestion> sortSuggestions(final Suggestions suggestionsResult,
                                             final String line,
                                             final int cursorInLine) {
        // Ranks entries against the word being typed: for the prefix "give @p di" the last word
        // starts at 8 and the fragment is "di".
        final String prefix = line.substring(0, Mth.m_14045_(cursorInLine, 0, line.length()));
        final int lastWordIndex = getLastWordIndex(prefix);
        final String fragment = prefix.substring(lastWordIndex).toLowerCase();
        final List<Suggestion> directMatches = new ArrayList<>();
        final List<Suggestion> otherMatches = new ArrayList<>();

        for (final Suggestion suggestion : suggestionsResult.getList()) {
            final String text = suggestion.getText().toLowerCase();
            // Case-insensitive match; the namespaced form also counts, so "minecraft:diamond"
            // ranks as a direct match for "di". Both groups keep the dispatcher's order, direct
            // matches first.
            if (text.startsWith(fragment) || text.startsWith("minecraft:" + fragment)) {
                directMatches.add(suggestion);
            } else {
                otherMatches.add(suggestion);
            }
        }

        directMatches.addAll(otherMatches);
        return directMatches;
    }

    /**
     * Returns the index just after the last whitespace character, or 0 when there is none, so the
     * whole prefix is one word.
     */
    private static int getLastWordIndex(final String value) {
        if (value.isEmpty()) {
            return 0;
        }

        int index = 0;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) {
                index = i + 1;
            }
        }
        return index;
    }

    private void applySelectedSuggestion() {
        if (!this.suggestionsVisible || this.suggestions.isEmpty() || this.editor == null) {
            return;
        }

        final Suggestion suggestion = this.suggestions.get(this.suggestionSelection);
        final CommandMultiLineEditBox.ActiveLine activeLine = this.editor.getActiveLine();
        // The suggestion's range is applied to the editor's current line, and the cursor goes to
        // the end of the inserted text: range start 8 plus "diamond" gives 15.
        final String updatedLine = suggestion.apply(activeLine.text());
        final int newCursorInLine = suggestion.getRange().getStart() + suggestion.getText().length();
        this.editor.replaceActiveLine(updatedLine, newCursorInLine);
        this.hideSuggestions();
        // Hiding first resets selection and offset; the new request then offers follow-up
        // suggestions at the new cursor.
        this.requestSuggestions();
    }

    private void cycleSuggestion(final int delta) {
        if (!this.suggestionsVisible || this.suggestions.isEmpty()) {
            return;
        }

        final int size = this.suggestions.size();
        // Java's remainder keeps the sign of the dividend, so going up from 0 in a list of 5
        // yields -1, corrected to 4; moving past the end wraps to 0.
        this.suggestionSelection = (this.suggestionSelection + delta) % size;
        if (this.suggestionSelection < 0) {
            this.suggestionSelection += size;
        }
        this.keepSelectionVisible();
    }

    private void keepSelectionVisible() {
        if (!this.suggestionsVisible || this.suggestions.isEmpty()) {
            return;
        }

        // Scrolls just enough to bring the selection into view: selection 9 with offset 0 and 7
        // rows gives offset 3, showing entries 3 to 9.
        if (this.suggestionSelection < this.suggestionOffset) {
            this.suggestionOffset = this.suggestionSelection;
        } else if (this.suggestionSelection >= this.suggestionOffset + MAX_VISIBLE_SUGGESTIONS) {
            this.suggestionOffset = this.suggestionSelection - MAX_VISIBLE_SUGGESTIONS + 1;
        }
        this.suggestionOffset = Mth.m_14045_(this.suggestionOffset,
                0, Math.max(0, this.suggestions.size() - MAX_VISIBLE_SUGGESTIONS));
    }

    private void hideSuggestions() {
        this.suggestionsVisible = false;
        this.suggestions = List.of();
        this.suggestionSelection = 0;
        this.suggestionOffset = 0;
    }

    private void renderSuggestions(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) {
        if (!this.suggestionsVisible || this.suggestions.isEmpty()) {
            return;
        }

        // Fewer than 7 rows are drawn only when the list itself is shorter, since the offset never
        // exceeds size minus 7 for longer lists.
        final int visibleCount = Math.min(MAX_VISIBLE_SUGGESTIONS,
                this.suggestions.size() - this.suggestionOffset);
        for (int row = 0; row < visibleCount; row++) {
            final int index = this.suggestionOffset + row;
            final Suggestion suggestion = this.suggestions.get(index);
            final int y0 = this.suggestionY + row * SUGGESTION_ROW_HEIGHT;
            final int y1 = y0 + SUGGESTION_ROW_HEIGHT;
            guiGraphics.m_280509_(this.suggestionX, y0,
                    this.suggestionX + this.suggestionWidth, y1,
                    SUGGESTION_BACKGROUND_COLOR);
            // The selected entry differs only in text colour; every row shares the same
            // background.
            final int textColor = index == this.suggestionSelection
                    ? SUGGESTION_SELECTED_TEXT_COLOR
                    : SUGGESTION_TEXT_COLOR;
            guiGraphics.m_280056_(this.f_96547_, suggestion.getText(),
                    this.suggestionX + 2, y0 + 2, textColor, false);
        }
    }
}
