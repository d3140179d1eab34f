// Stand-in for Brigadier's StringRange: a range of a string, end excluded.
package com.mojang.brigadier.context;

public record StringRange(int getStart, int getEnd) {
}
