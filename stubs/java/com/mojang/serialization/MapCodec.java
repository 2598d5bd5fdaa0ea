// Stand-in for Mojang DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public interface MapCodec<A> {
    DataResult<A> read(JsonObject json);

    /**
     * Reads JSON only, while the real MapCodec decodes any format through DynamicOps.
     */
    default Codec<A> codec() { return j -> j.isJsonObject() ? read(j.getAsJsonObject()) : DataResult.error(() -> "Not a JSON object: " + j); }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
