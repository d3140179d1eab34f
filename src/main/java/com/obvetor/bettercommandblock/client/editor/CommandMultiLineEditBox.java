package com.obvetor.bettercommandblock.client.editor;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Multi-line command editor: the text is lines split at '\n', one command per line and never
 * wrapped. Key codes are GLFW's.
 */
public class CommandMultiLineEditBox extends AbstractWidget {
    private static final int PADDING = 4;
    private static final int BORDER_COLOR = 0xFFA0A0A0;
    private static final int FOCUSED_BORDER_COLOR = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int PLACEHOLDER_COLOR = 0xFF808080;

    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int cursor;
    private int scrollLine;
    /**
     * No limit until one is set.
     */
    private int characterLimit = Integer.MAX_VALUE;
    /**
     * Counts ticks; drives the cursor blink.
     */
    private int frame;
    private Consumer<String> valueListener = changedValue -> {
    };
    private Runnable cursorListener = () -> {
    };

    public record ActiveLine(String text, int cursorInLine, int startIndex) {
    }

    public record ScreenPosition(int x, int y) {
    }

    public CommandMultiLineEditBox(Font font, int x, int y, int width, int height, Component message,
            Component placeholder) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void setCharacterLimit(int characterLimit) {
        this.characterLimit = characterLimit;
    }

    /**
     * Replaces the whole text, cut to the character limit, and puts the cursor at its end.
     */
    public void setValue(String value) {
        replace(0, this.value.length(), value, value.length());
    }

    public String getValue() {
        return value;
    }

    public void setValueListener(Consumer<String> valueListener) {
        this.valueListener = valueListener;
    }

    public void setCursorListener(Runnable cursorListener) {
        this.cursorListener = cursorListener;
    }

    public void tick() {
        frame++;
    }

    public ActiveLine getActiveLine() {
        int start = lineStart(cursor);
        return new ActiveLine(value.substring(start, lineEnd(start)), cursor - start, start);
    }

    /**
     * Where the character at this index of the value is drawn, or the cursor standing before it.
     */
    public ScreenPosition getScreenPosition(int index) {
        int start = lineStart(index);
        return new ScreenPosition(m_252754_() + PADDING + font.m_92895_(value.substring(start, index)),
                m_252907_() + PADDING + (lineOf(index) - scrollLine) * font.f_92710_);
    }

    public void replaceActiveLine(String line, int cursorInLine) {
        ActiveLine activeLine = getActiveLine();
        replace(activeLine.startIndex(), activeLine.startIndex() + activeLine.text().length(), line, cursorInLine);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Only what chat accepts: no control characters and no section sign.
        if (character < ' ' || character == 127 || character == '\u00a7') {
            return false;
        }
        insert(String.valueOf(character));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        ActiveLine line = getActiveLine();
        switch (keyCode) {
            // Enter and keypad Enter both split the line at the cursor.
            case 257, 335 -> insert("\n");
            // Backspace also removes a '\n', joining two lines; at the start it does nothing.
            case 259 -> {
                if (cursor > 0) {
                    replace(cursor - 1, cursor, "", 0);
                }
            }
            // Delete at the end does nothing; before a '\n' it joins the next line on.
            case 261 -> {
                if (cursor < value.length()) {
                    replace(cursor, cursor + 1, "", 0);
                }
            }
            // Left and Right cross line breaks, since '\n' is one character of the value.
            case 263 -> moveCursor(cursor - 1);
            case 262 -> moveCursor(cursor + 1);
            case 268 -> moveCursor(line.startIndex());
            case 269 -> moveCursor(line.startIndex() + line.text().length());
            // The line above ends just before this line's start; the line below starts just
            // after this line's end.
            case 265 -> moveToLineOf(line.startIndex() - 1, line.cursorInLine());
            case 264 -> moveToLineOf(line.startIndex() + line.text().length() + 1, line.cursorInLine());
            default -> {
                // Unhandled keys return false so the screen still gets them.
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        int start = 0;
        int clickedLine = scrollLine + (int) ((mouseY - m_252907_() - PADDING) / font.f_92710_);
        // Stops at the last line, so clicks below the text land on it.
        for (int line = 0; line < clickedLine && lineEnd(start) < value.length(); line++) {
            start = lineEnd(start) + 1;
        }
        String text = value.substring(start, lineEnd(start));
        double clickX = mouseX - m_252754_() - PADDING;
        // The cursor goes before the first character whose middle lies right of the click.
        int column = 0;
        // E.g. in "seed" with 6-pixel characters and a click 13 pixels in, the middles 3 and 9 are
        // left of it and 15 is not, so the column is 2.
        while (column < text.length() && font.m_92895_(text.substring(0, column))
                + font.m_92895_(text.substring(column, column + 1)) / 2.0 < clickX) {
            column++;
        }
        moveCursor(start + column);
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Highest first line that still shows the last line; e.g. 10 lines with 5 visible gives 5.
        int maxScroll = Math.max(0, lineOf(value.length()) + 1 - visibleLines());
        // Only the sign counts, so each wheel event moves one line; positive delta scrolls up.
        scrollLine = Mth.m_14045_(scrollLine - (int) Math.signum(delta), 0, maxScroll);
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        // The whole area is filled with the border colour, then overdrawn one pixel in with black,
        // leaving a one-pixel frame.
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, m_93696_() ? FOCUSED_BORDER_COLOR : BORDER_COLOR);
        graphics.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, 0xFF000000);
        graphics.m_280588_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1);
        if (value.isEmpty()) {
            graphics.m_280614_(font, placeholder, x + PADDING, y + PADDING, PLACEHOLDER_COLOR, false);
        }
        // The -1 keeps trailing empty strings, so a final empty line is drawn and counted as
        // lineOf counts it.
        String[] lines = value.split("\n", -1);
        for (int line = scrollLine; line < Math.min(lines.length, scrollLine + visibleLines()); line++) {
            graphics.m_280056_(font, lines[line], x + PADDING, y + PADDING + (line - scrollLine) * font.f_92710_,
                    TEXT_COLOR, false);
        }
        // The cursor blinks: shown for six ticks, hidden for the next six.
        if (m_93696_() && frame / 6 % 2 == 0) {
            ScreenPosition position = getScreenPosition(cursor);
            graphics.m_280509_(position.x(), position.y() - 1, position.x() + 1, position.y() + font.f_92710_,
                    TEXT_COLOR);
        }
        graphics.m_280618_();
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        // The editor adds nothing to the screen's narration.
    }

    private void insert(String text) {
        replace(cursor, cursor, text, text.length());
    }

    /**
     * Puts text in place of value[start, end), cut so that the whole stays within the character
     * limit, with the cursor at cursorInText within it.
     */
    private void replace(int start, int end, String text, int cursorInText) {
        // Room is the limit less what stays outside [start, end), never negative. E.g. limit 8 on
        // "abcdefgh": inserting 'x' has room 0, and replacing the whole line has room 8, so
        // "0123456789" becomes "01234567".
        int room = Math.max(0, characterLimit - (value.length() - (end - start)));
        String inserted = text.length() > room ? text.substring(0, room) : text;
        value = value.substring(0, start) + inserted + value.substring(end);
        cursor = start + Mth.m_14045_(cursorInText, 0, inserted.length());
        scrollToCursor();
        // Fires on every replace, even when the limit let nothing in.
        valueListener.accept(value);
    }

    private void moveCursor(int index) {
        cursor = Mth.m_14045_(index, 0, value.length());
        scrollToCursor();
        // Only cursor moves call this; edits call the value listener instead.
        cursorListener.run();
    }

    /**
     * Moves to the line that holds index, at the same column or that line's end; nothing when
     * index is outside the text, as from the first line up or the last line down.
     */
    private void moveToLineOf(int index, int column) {
        if (index < 0 || index > value.length()) {
            return;
        }
        int start = lineStart(index);
        // The column shrinks to a shorter line and is not remembered: from column 6 on "longer",
        // Up lands at 2 on "ab", and Up again stays at 2.
        moveCursor(start + Math.min(column, lineEnd(start) - start));
    }

    private void scrollToCursor() {
        int line = lineOf(cursor);
        scrollLine = Mth.m_14045_(scrollLine, line - visibleLines() + 1, line);
    }

    private int visibleLines() {
        // At least one line, even in a box shorter than the padding plus a line.
        return Math.max(1, (f_93619_ - PADDING * 2) / font.f_92710_);
    }

    private int lineStart(int index) {
        // Searching from index - 1 leaves a '\n' at index on the line it ends; index 0 finds
        // nothing and gives 0.
        return value.lastIndexOf('\n', index - 1) + 1;
    }

    private int lineEnd(int start) {
        // The last line has no '\n' and ends at the value's end.
        int end = value.indexOf('\n', start);
        return end < 0 ? value.length() : end;
    }

    private int lineOf(int index) {
        // The number of '\n' before index is the 0-based line.
        return (int) value.chars().limit(index).filter(character -> character == '\n').count();
    }
}
