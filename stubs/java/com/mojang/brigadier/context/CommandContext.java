// Stand-in for Mojang Brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // int.class never matches here, since isInstance is false for primitives; Brigadier maps
        // primitives to their wrappers first.
        if (!clazz.isInstance(value)) { throw new IllegalArgumentException("No such argument '" + name + "' of type " + clazz.getSimpleName()); }
        return clazz.cast(value);
    }
}
