/*
 * Maps a streak day to its check-in reward within a seven-day cycle.
 */
package cn.com.lordatix.jinfu.util2;

public class PercentUtil {

    /**
     * Check-in reward for the given day of a streak. The reward follows the day within a seven-day
     * cycle: days 1 to 7 give 1 to 7, day 8 starts again at 1, and day 14 gives 7 (a remainder of 0
     * counts as 7).
     */
    public static int clampRemainder(int day) {
        // Day 0 also gives 7; a negative day keeps Java's negative remainder, so -3 gives -3.
        int remainder = day % 7;
        return remainder == 0 ? 7 : remainder;
    }
}
