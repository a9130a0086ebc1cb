/*
 * A wave front's radius: ticks since it was fired times bullet speed.
 */
package rdt.Waves;

public class WaveDataUtils {
	public static double GetWaveDistance(WaveData wave, long tick) {
		return (tick - wave.VirtualGunData.TickFired) * wave.VirtualGunData.BulletVelocity;
	}
}
