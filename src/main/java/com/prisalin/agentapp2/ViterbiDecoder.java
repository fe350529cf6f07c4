/*
 * Supplies fixed tables to the StateTable base class, and everything beyond construction is
 * inherited. Each table entry is an int built by TrellisTable.pack from eight values. The
 * constructor wraps the next-state and output tables in TrellisTable objects with identical shape
 * arguments. It passes them to the superclass together with a count of 16, the group array and a
 * charset name.
 */
package com.prisalin.agentapp2;

public class ViterbiDecoder extends StateTable {
	/**
	 * 32 packed entries whose eight values each lie between 0 and 15.
	 */
	private static int[] nextStates = new int[] {
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 0, 0), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 0, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(2, 2, 2, 2, 3, 3, 3, 3), TrellisTable.pack(4, 4, 4, 4, 4, 4, 4, 4), TrellisTable.pack(4, 4, 4, 4, 4, 4, 4, 4), TrellisTable.pack(4, 4, 4, 4, 4, 4, 4, 4),
		TrellisTable.pack(5, 5, 5, 5, 5, 5, 5, 5), TrellisTable.pack(5, 5, 5, 5, 5, 5, 5, 5), TrellisTable.pack(5, 5, 5, 5, 5, 5, 5, 5), TrellisTable.pack(5, 5, 5, 5, 5, 5, 5, 5), TrellisTable.pack(0, 0, 6, 6, 6, 6, 6, 6),
		TrellisTable.pack(6, 6, 6, 6, 6, 6, 6, 6), TrellisTable.pack(6, 6, 6, 6, 6, 6, 6, 6), TrellisTable.pack(6, 6, 6, 6, 6, 6, 6, 6), TrellisTable.pack(7, 8, 8, 8, 8, 8, 8, 8), TrellisTable.pack(8, 8, 8, 8, 8, 9, 8, 8),
		TrellisTable.pack(10, 11, 11, 11, 11, 11, 11, 11), TrellisTable.pack(12, 13, 13, 13, 14, 15, 0, 0)
	};
	/**
	 * 26 packed entries with values between 0 and 12.
	 */
	private static int[] outputBits = new int[] {
		TrellisTable.pack(1, 0, 1, 1, 1, 1, 12, 10), TrellisTable.pack(9, 11, 8, 7, 6, 5, 4, 3), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
		TrellisTable.pack(2, 2, 2, 2, 2, 2, 2, 2), TrellisTable.pack(1, 1, 5, 5, 5, 5, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 5, 5, 5, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
		TrellisTable.pack(1, 1, 7, 7, 7, 7, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 7, 7, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 9, 9, 9, 9, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 9, 9, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 12, 12, 12, 12, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 12, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 12, 12, 12, 1, 1, 1), TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1), TrellisTable.pack(1, 1, 0, 0, 0, 0, 1, 1),
		TrellisTable.pack(1, 1, 1, 1, 1, 1, 1, 1)
	};
	/**
	 * 16 entries, one for each index 0 to 15, matching the count of 16 passed to super; values
	 * range from 0 to 6.
	 */
	private static int[] stateGroups = new int[] {0, 1, 0, 0, 0, 0, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6};

	/**
	 * The static arrays are not final and are shared by all instances, so changing an entry alters
	 * what every decoder constructed afterwards receives.
	 */
	public ViterbiDecoder() {
		super(new TrellisTable(3, 7, 2, 15, nextStates), 16, new TrellisTable(3, 7, 2, 15, outputBits), stateGroups, CharsetNames.DECODER_CHARSET);
	}
}
