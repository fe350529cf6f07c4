package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.MoneyInputFilter;

/**
 * The weight filter of the send screens: digits with at most two decimals.
 */
public class InputLimitUtils extends MoneyInputFilter {
}
