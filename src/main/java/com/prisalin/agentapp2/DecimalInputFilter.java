package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.MoneyInputFilter;

/**
 * The amount filter of the send screens: digits with at most two decimals.
 */
public class DecimalInputFilter extends MoneyInputFilter {
}
