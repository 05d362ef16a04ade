/*
 * A single-method transform from an input to an output, usable as a lambda.
 */
package com.m.channel.writer;

public interface BlockHandler<I, O> {
    O apply(I input);
}
