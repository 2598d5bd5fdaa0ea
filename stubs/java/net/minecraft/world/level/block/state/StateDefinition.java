// Stand-in for Minecraft 1.21.1's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S any() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * A repeated property just resets its default here; Minecraft rejects duplicate
         * properties.
         */
        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) defaults.put(property, property.getPossibleValues().getFirst());
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>((S) new BlockState((Block) owner, defaults)); }
    }
}
