// Stand-in for Mojang DataFixerUpper's Codec.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber() ? DataResult.success(j.getAsInt()) : DataResult.error(() -> "Not a number: " + j);
    Codec<Float> FLOAT = j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber() ? DataResult.success(j.getAsFloat()) : DataResult.error(() -> "Not a number: " + j);
    Codec<Boolean> BOOL = j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isBoolean() ? DataResult.success(j.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + j);
    Codec<String> STRING = j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString() ? DataResult.success(j.getAsString()) : DataResult.error(() -> "Not a string: " + j);

    DataResult<A> read(JsonElement json);

    /**
     * The ops argument is unused and the input is cast to JsonElement, so other input throws
     * ClassCastException. DataFixerUpper decodes through the ops it is given.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read((JsonElement) input); }

    default MapCodec<A> fieldOf(String name) { return o -> o.has(name) ? read(o.get(name)) : DataResult.error(() -> "No key " + name); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return o -> {
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? DataResult.success(Optional.empty()) : read(e).map(Optional::of);
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return o -> optionalFieldOf(name).read(o).map(v -> v.orElse(defaultValue)); }

    default Codec<List<A>> listOf() {
        return j -> {
            if (!j.isJsonArray()) return DataResult.error(() -> "Not an array: " + j);
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (JsonElement e : j.getAsJsonArray()) out = out.flatMap(l -> read(e).map(v -> { l.add(v); return l; }));
            return out;
        };
    }

    /**
     * The from function is ignored because these codecs only decode, whereas DataFixerUpper uses
     * it to encode.
     */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return j -> read(j).map(to); }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return j -> read(j).flatMap(a -> to.apply(a).<S>map(s -> s));
    }
}
