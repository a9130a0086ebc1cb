package rdt.Utils;

public class RuleUtils {
	/**
	 * True when the point is closer than the margin to any wall, or beyond it.
	 */
	public static boolean IsOutsideBattlefield(double x, double y, double margin, double width, double height) {
		// A point exactly at the margin counts as inside.
		return x < margin || y < margin || x > width - margin || y > height - margin;
	}
}
