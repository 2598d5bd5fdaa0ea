// Stand-in for Mojang DataFixerUpper's Products.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;

public final class Products {
    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        /**
         * The instance argument is ignored, and the built codec only decodes and has a null
         * getter. DataFixerUpper's version also builds the encoder from each field's getter.
         */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> f) {
            return new RecordCodecBuilder<>(o -> t1.codec.read(o).flatMap(a -> t2.codec.read(o).map(b -> f.apply(a, b))), null);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return new RecordCodecBuilder<>(o -> t1.codec.read(o).flatMap(a -> t2.codec.read(o).flatMap(b -> t3.codec.read(o).map(c -> f.apply(a, b, c)))), null);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> f) {
            return new RecordCodecBuilder<>(o -> t1.codec.read(o).flatMap(a -> t2.codec.read(o).flatMap(b -> t3.codec.read(o).flatMap(c -> t4.codec.read(o).map(d -> f.apply(a, b, c, d))))), null);
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return new RecordCodecBuilder<>(o -> t1.codec.read(o).flatMap(a -> t2.codec.read(o).flatMap(b -> t3.codec.read(o).flatMap(c -> t4.codec.read(o).flatMap(d -> t5.codec.read(o).flatMap(e -> t6.codec.read(o).map(g -> f.apply(a, b, c, d, e, g))))))), null);
        }
    }
}
