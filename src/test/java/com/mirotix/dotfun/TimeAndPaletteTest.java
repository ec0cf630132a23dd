/*
 * Calls the activity's time formatters and palette builder directly after start(). Before each
 * colorsToList() call it sets the static style, direction and size fields.
 */
package com.mirotix.dotfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The time formats of the records and the palette of each style, direction and size. */
public class TimeAndPaletteTest extends DotFunPlayer {

	@Test
	public void timesAreFormattedWithoutLeadingZeroParts() {
		start();
		// 3723456 ms is 1 h 2 min 3 s 456 ms, and the last part shows hundredths, 45. Leading zero
		// units are dropped, so 5070 ms is 05:07.
		assertEquals("01:02:03:45", activity.timeMilisToHoursMinutesSecondsString(3723456));
		assertEquals("05:07", activity.timeMilisToHoursMinutesSecondsString(5070));
		// The minute form ends in a colon and leaves milliseconds to timeMilisToMilisString, which
		// pads them to three digits: 1005 gives 005.
		assertEquals("01:02:03:", activity.timeMilisToHoursMinutesString(3723456));
		assertEquals("01:05:", activity.timeMilisToHoursMinutesString(65000));
		assertEquals("59:59:", activity.timeMilisToHoursMinutesString(DotFunActivity.nAScore));
		assertEquals("005", activity.timeMilisToMilisString(1005));
		assertEquals("050", activity.timeMilisToMilisString(1050));
		assertEquals("999", activity.timeMilisToMilisString(DotFunActivity.nAScore));
		assertEquals("000", activity.timeMilisToMilisString(2000));
	}

	void assertPalette(String style, boolean allDirection, int rows, int colours) {
		DotFunActivity.gameStyle = style;
		DotFunActivity.isAllDirection = allDirection;
		DotFunActivity.puzzleRow = rows;
		activity.colorsToList();
		assertEquals(colours, DotFunActivity.colorList.size());
		assertEquals(colours, DotFunActivity.colorNumber);
		// Orange appears in the nine-colour palettes and in no other.
		assertEquals(colours == 9, DotFunActivity.colorList.contains(DotFunActivity.orangeColor));
	}

	@Test
	public void thePaletteFollowsStyleDirectionAndSize() {
		start();
		// Drag the dots uses 9 colours even at 2 rows. Horizontal and vertical Join the dots uses
		// 5 even at 20 rows. With all directions, 4 rows give 9 colours but 3 rows give 5.
		assertPalette(DotFunActivity.DRAGANDDROP, false, 2, 9);
		assertPalette(DotFunActivity.CONNECT, false, 20, 5);
		assertPalette(DotFunActivity.CONNECT, true, 4, 9);
		assertPalette(DotFunActivity.CONNECT, true, 3, 5);
		assertTrue(DotFunActivity.colorList.contains(DotFunActivity.purpleColor));
		assertFalse(DotFunActivity.colorList.contains(DotFunActivity.lynchColor));
	}
}
