// Stand-in for Brigadier's ParseResults: the source and the input, from where the command starts.
package com.mojang.brigadier;

public record ParseResults<S>(S source, String input, int start) {
}
