// Stand-in for Brigadier's Suggestion: a text to put in place of a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange getRange, String getText) {
    public String apply(String input) { return input.substring(0, getRange.getStart()) + getText + input.substring(getRange.getEnd()); }
}
