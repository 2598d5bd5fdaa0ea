// Stand-in for Minecraft 1.21.1's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public float nextFloat() { return random.nextFloat(); }

            @Override
            public double nextDouble() { return random.nextDouble(); }
        };
    }

    /**
     * Only nextFloat and nextDouble exist here, of Minecraft's many methods.
     */
    float nextFloat();

    double nextDouble();
}
