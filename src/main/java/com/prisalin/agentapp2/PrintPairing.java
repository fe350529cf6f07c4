package com.prisalin.agentapp2;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * Pairs each label of a batch with a tick of the print timer, keeping the label: zipped with an
 * interval it hands the labels on one per tick.
 */
public class PrintPairing {

    public static final BiFunction<String, Long, String> PAIRER = (label, tick) -> label;
}
