// Stand-in for Mojang Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, new StringReader(input), source, arguments);
        if (command == null) { throw new CommandSyntaxException("Unknown or incomplete command"); }
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) { return node.getCommand(); }
        if (node != root) {
            if (reader.peek() != ' ') { return null; }
            reader.skip();
        }
        int start = reader.getCursor();
        // Children are tried in insertion order, and the first that leads to a command wins; real
        // Brigadier parses all candidates and keeps the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) { continue; }
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, parsed)) { continue; }
            } catch (CommandSyntaxException e) {
                continue;
            }
            Command<S> command = find(child, reader, source, parsed);
            if (command != null) {
                arguments.putAll(parsed);
                return command;
            }
        }
        return null;
    }
}
