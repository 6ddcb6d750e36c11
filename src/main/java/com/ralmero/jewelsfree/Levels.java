/*
 * Static board data for the campaign: one public pair of int arrays per level, and nothing else.
 * ChallengeGrid's constructor walks a pair in this shape through typeArray and countArray, in
 * step. For each entry it takes countArray[i] boxes from the pool of typeArray[i] and places them
 * left to right. When a row fills, it moves to the next row and breaks out of that run. A level's
 * type and count arrays must therefore have the same length, and the counts must add up to the
 * board's cells.
 */
package com.ralmero.jewelsfree;

/**
 * The boards of the 30 campaign levels. Each levelNtype entry is a jewel type (0..5) and the
 * matching levelNcount entry how many of it follow in the row, read row by row from the top left.
 * A run never crosses the end of a row, and the runs fill 8 rows of 8 for levels 1 to 15 and 10
 * rows of 8 for levels 16 to 30.
 */
public class Levels {

	/**
	 * Level 1 is the plainest case: eight runs of 8, so each row holds a single type and the board
	 * holds 8 x 8 = 64 jewels of types 0 to 2.
	 */
	public int[] level1type = { 0, 1, 2, 0, 1, 2, 0, 1 };
	public int[] level1count = { 8, 8, 8, 8, 8, 8, 8, 8 };
	public int[] level2type = { 0, 2, 0, 1, 2, 0, 1, 0 };
	public int[] level2count = { 8, 8, 8, 8, 8, 8, 8, 8 };
	/**
	 * Runs of different lengths can share a row. The first row here is 2 of type 1 followed by 6
	 * of type 0, and the fifth row is a single run of 8. The fourteen counts still add up to 64.
	 */
	public int[] level3type = { 1, 0, 2, 0, 2, 2, 1, 2, 1, 2, 0, 2, 0, 2 };
	public int[] level3count = { 2, 6, 4, 4, 8, 2, 6, 2, 6, 2, 6, 8, 6, 2 };
	public int[] level4type = { 2, 1, 2, 1, 2, 0, 2, 1, 1, 2, 1, 2, 0, 1, 1, 0 };
	public int[] level4count = { 3, 5, 5, 3, 2, 6, 3, 5, 3, 5, 4, 4, 4, 4, 2, 6 };
	public int[] level5type = { 1, 2, 1, 0, 0, 2, 1, 0, 0, 1, 1, 0, 0, 2, 2, 1 };
	public int[] level5count = { 3, 5, 3, 5, 2, 6, 6, 2, 5, 3, 5, 3, 5, 3, 4, 4 };
	/**
	 * Type 3 first appears at level 6. Levels 1 to 5 use only types 0 to 2, levels 6 to 10 go up
	 * to 3, and levels 11 to 15 go up to 4.
	 */
	public int[] level6type = { 3, 0, 0, 2, 2, 0, 3, 0, 2, 0, 2, 0, 1, 2, 0, 2 };
	public int[] level6count = { 2, 6, 3, 5, 3, 5, 2, 6, 2, 6, 2, 6, 6, 2, 2, 6 };
	public int[] level7type = { 2, 3, 0, 1, 0, 2, 0, 1, 1, 2, 3, 0, 3, 2, 0, 2 };
	public int[] level7count = { 5, 3, 4, 4, 4, 4, 6, 2, 6, 2, 6, 2, 5, 3, 6, 2 };
	public int[] level8type = { 3, 2, 0, 2, 3, 1, 3, 0, 3, 1, 1, 0, 0, 1, 1, 2 };
	public int[] level8count = { 2, 6, 3, 5, 2, 6, 2, 6, 6, 2, 3, 5, 6, 2, 3, 5 };
	/**
	 * Nineteen runs still cover 8 rows exactly: 4+2+2, 5+3, 4+4, 2+4+2, 4+2+2, 2+6, 5+3, 5+3.
	 */
	public int[] level9type = { 2, 0, 3, 0, 1, 3, 2, 0, 2, 0, 1, 3, 2, 1, 2, 3, 1, 3, 0 };
	public int[] level9count = { 4, 2, 2, 5, 3, 4, 4, 2, 4, 2, 4, 2, 2, 2, 6, 5, 3, 5, 3 };
	public int[] level10type = { 2, 3, 2, 3, 2, 3, 1, 0, 1, 0, 3, 3, 0, 1, 0, 0, 3, 1, 0, 2 };
	public int[] level10count = { 3, 3, 2, 2, 3, 3, 2, 4, 2, 4, 4, 4, 4, 3, 5, 2, 6, 3, 3, 2 };
	public int[] level11type = { 1, 3, 4, 0, 3, 4, 2, 0, 1, 2, 2, 3, 0, 2, 1, 3, 2, 1, 4 };
	public int[] level11count = { 2, 2, 4, 4, 4, 6, 2, 2, 3, 3, 2, 6, 2, 3, 3, 6, 2, 6, 2 };
	public int[] level12type = { 3, 4, 2, 2, 4, 3, 1, 3, 0, 1, 0, 4, 3, 0, 2, 1, 3, 0, 2, 4, 1 };
	public int[] level12count = { 2, 2, 4, 2, 4, 2, 2, 6, 4, 4, 2, 2, 4, 6, 2, 4, 2, 2, 2, 2, 4 };
	public int[] level13type = { 4, 3, 0, 4, 2, 1, 3, 1, 0, 0, 1, 1, 4, 3, 0, 2, 4, 0, 4 };
	public int[] level13count = { 2, 4, 2, 4, 4, 6, 2, 5, 3, 5, 3, 2, 2, 4, 4, 4, 4, 2, 2 };
	public int[] level14type = { 1, 2, 3, 1, 0, 3, 2, 2, 4, 3, 0, 1, 2, 1, 4, 3, 2, 1, 4, 0 };
	public int[] level14count = { 2, 6, 2, 2, 4, 5, 3, 2, 6, 2, 2, 4, 4, 2, 2, 3, 5, 2, 2, 4 };
	public int[] level15type = { 1, 0, 4, 4, 1, 1, 3, 1, 0, 3, 1, 1, 4, 2, 4, 2, 0, 2, 0, 4, 0, 2 };
	public int[] level15count = { 2, 3, 3, 4, 4, 4, 2, 2, 4, 2, 2, 2, 3, 3, 4, 2, 2, 2, 6, 2, 3, 3 };
	/**
	 * This is the first ten-row board: 27 runs adding up to 80 = 10 x 8, the row count that
	 * ChallengeGrid.calculateWidthHeight picks for any level above 15. Type 5 first appears here,
	 * the highest index among the six pools ChallengeGrid keeps.
	 */
	public int[] level16type = { 5, 1, 2, 4, 0, 5, 1, 4, 1, 3, 4, 1, 3, 0, 5, 0, 5, 3, 2, 0, 2, 5, 3, 4, 1, 2, 0 };
	public int[] level16count = { 2, 2, 4, 6, 2, 2, 2, 4, 2, 4, 2, 2, 4, 2, 2, 6, 2, 6, 2, 2, 2, 2, 4, 2, 2, 4, 4 };
	public int[] level17type = { 5, 0, 3, 4, 3, 0, 4, 5, 2, 0, 3, 2, 4, 5, 2, 4, 0, 3, 4, 2, 5, 0, 4, 3, 1, 5, 1, 5, 1, 3, 5, 1 };
	public int[] level17count = { 2, 2, 2, 2, 2, 2, 4, 6, 2, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 2, 2, 2, 2, 2, 4, 4, 2, 2, 4 };
	public int[] level18type = { 2, 3, 1, 4, 4, 2, 1, 0, 1, 0, 5, 4, 3, 3, 5, 4, 1, 0, 1, 0, 5, 1, 0, 2, 5 };
	public int[] level18count = { 5, 3, 5, 3, 2, 3, 3, 4, 4, 4, 4, 3, 5, 2, 4, 2, 2, 2, 2, 2, 4, 4, 4, 2, 2 };
	public int[] level19type = { 2, 4, 3, 0, 4, 2, 0, 2, 3, 2, 0, 1, 4, 2, 1, 5, 5, 4, 5, 3, 5, 0, 5, 1, 5, 4, 1, 2, 1, 4, 2 };
	public int[] level19count = { 2, 4, 2, 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 2, 4, 4, 4, 4, 2, 2, 2, 2, 2, 4, 2, 2, 2, 2, 2 };
	public int[] level20type = { 1, 5, 4, 2, 1, 2, 1, 0, 5, 3, 2, 5, 1, 2, 3, 4, 0, 4, 0, 3, 2, 1, 3, 0 };
	public int[] level20count = { 6, 2, 6, 2, 4, 4, 4, 2, 2, 2, 4, 2, 2, 2, 2, 2, 2, 6, 2, 6, 2, 6, 6, 2 };
	public int[] level21type = { 0, 5, 0, 4, 4, 0, 3, 0, 2, 4, 5, 0, 3, 0, 0, 3, 1, 5, 0, 1, 1, 5, 4, 1, 2, 1, 3, 2, 3 };
	public int[] level21count = { 6, 2, 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 6, 2, 4, 4, 2, 2, 2, 2, 2, 2, 4, 4, 2, 2, 4, 2, 2 };
	public int[] level22type = { 2, 4, 5, 1, 2, 4, 1, 1, 2, 2, 5, 3, 2, 1, 1, 4, 0, 2, 4, 2, 4, 2, 3, 4 };
	public int[] level22count = { 6, 2, 6, 2, 3, 3, 2, 3, 5, 4, 2, 2, 5, 3, 2, 2, 2, 2, 3, 5, 2, 6, 6, 2 };
	public int[] level23type = { 5, 2, 1, 3, 1, 0, 0, 5, 1, 2, 3, 0, 4, 5, 1, 1, 0, 0, 3, 5, 5, 4, 5, 5, 4, 5 };
	public int[] level23count = { 4, 2, 2, 2, 4, 2, 6, 2, 4, 2, 2, 2, 6, 2, 6, 4, 4, 2, 2, 4, 2, 2, 4, 2, 4, 2 };
	public int[] level24type = { 2, 4, 0, 3, 0, 1, 3, 4, 5, 1, 3, 4, 2, 1, 3, 1, 1, 2, 3, 2, 5, 1, 0, 2, 0, 3, 1, 2 };
	public int[] level24count = { 2, 2, 4, 6, 2, 2, 2, 4, 4, 4, 2, 2, 4, 4, 2, 2, 2, 2, 2, 2, 4, 4, 2, 2, 4, 4, 2, 2 };
	public int[] level25type = { 0, 3, 5, 1, 0, 4, 0, 4, 4, 3, 5, 1, 5, 4, 3, 4, 4, 0, 1, 4, 2, 4, 2, 3, 5 };
	public int[] level25count = { 2, 2, 4, 2, 4, 2, 3, 5, 2, 2, 2, 2, 2, 6, 4, 4, 3, 5, 2, 3, 3, 3, 5, 2, 6 };
	public int[] level26type = { 4, 1, 4, 2, 1, 2, 5, 4, 5, 2, 4, 0, 1, 0, 2, 4, 5, 3, 4, 3, 3, 1, 0, 0, 1, 3, 0, 5 };
	public int[] level26count = { 2, 2, 4, 2, 2, 4, 2, 2, 2, 2, 6, 2, 3, 3, 2, 2, 2, 4, 6, 2, 2, 3, 3, 2, 2, 4, 6, 2 };
	public int[] level27type = { 2, 3, 4, 0, 3, 2, 2, 1, 2, 4, 0, 4, 2, 1, 0, 1, 3, 3, 5, 2, 3, 0, 1, 5, 5, 4 };
	public int[] level27count = { 2, 3, 3, 2, 3, 3, 2, 2, 4, 4, 4, 2, 4, 2, 3, 3, 2, 3, 5, 5, 3, 3, 3, 2, 5, 3 };
	public int[] level28type = { 5, 2, 3, 3, 5, 2, 5, 3, 0, 3, 0, 1, 3, 1, 1, 3, 1, 1, 2, 1, 5, 2, 0, 4, 4, 5, 3 };
	public int[] level28count = { 4, 2, 2, 3, 5, 3, 3, 2, 4, 2, 2, 2, 4, 2, 2, 3, 3, 3, 5, 2, 4, 2, 2, 6, 4, 2, 2 };
	public int[] level29type = { 3, 0, 2, 5, 4, 4, 1, 3, 0, 1, 2, 4, 0, 4, 4, 3, 4, 3, 5, 1, 0, 1, 3, 5, 4, 1 };
	public int[] level29count = { 5, 3, 4, 2, 2, 3, 3, 2, 2, 4, 2, 2, 2, 4, 2, 3, 3, 5, 3, 2, 3, 3, 3, 5, 2, 6 };
	/**
	 * The last level also adds up to 80. Any type above 5 would index past ChallengeGrid's six
	 * pools. A count that ran past a row's end would lose its remainder to the break in the layout
	 * loop.
	 */
	public int[] level30type = { 0, 3, 0, 3, 0, 5, 4, 1, 2, 5, 4, 4, 1, 5, 3, 5, 1, 3, 0, 5, 4, 5, 3, 0, 5, 5, 2, 4 };
	public int[] level30count = { 3, 3, 2, 3, 5, 6, 2, 2, 2, 2, 2, 4, 2, 2, 2, 4, 2, 2, 2, 4, 2, 4, 2, 4, 4, 2, 4, 2 };
}
