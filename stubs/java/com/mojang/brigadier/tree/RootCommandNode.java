// Stand-in for Mojang Brigadier's RootCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null, s -> true); }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) { return false; }
}
