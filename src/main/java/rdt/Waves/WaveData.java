package rdt.Waves;

import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;

/**
 * One shot, with a predicted bullet for every firing angle of every gun.
 */
public class WaveData {
	/**
	 * Any is only for queries such as GetWaveWhichCouldHaveHit; no wave is made with it.
	 */
	public enum eWaveType { Real, Virtual, Any }
	
	public static class WaveAngleSnapshotData {
		public double CurrentLocationX;
		public double CurrentLocationY;
	}
	
	/**
	 * How many ticks of each bullet are worked out, from the moment it was fired. WaveManager sets
	 * it for the battlefield in use.
	 */
	public static int WaveSnapshotCount = 0;
	
	public VirtualGunsFiringData VirtualGunData;
	public eWaveType WaveType;
	public boolean PassedTarget = false;
	/**
	 * The total number of firing angles across all guns, one row of AngleSnapshots each.
	 */
	public int NumWaveAngles = 0;
	/**
	 * Indexed by angle, then by ticks since TickFired.
	 */
	public WaveAngleSnapshotData[][] AngleSnapshots;
	
	public WaveData(VirtualGunsFiringData virtualGunData, eWaveType waveType) {
		VirtualGunData = virtualGunData;
		WaveType = waveType;
		
		for (VirtualGunFiringData gunData : virtualGunData.GunFiringData) {
			NumWaveAngles += gunData.FiringAbsoluteAngles.size();
		}
		
		// WaveSnapshotCount has to be set before a wave is made. At 0, the rows are empty.
		AngleSnapshots = new WaveAngleSnapshotData[NumWaveAngles][WaveSnapshotCount];
		int angleIndex = 0;
		for (VirtualGunFiringData gunData : virtualGunData.GunFiringData) {
			for (double angle : gunData.FiringAbsoluteAngles) {
				// Robocode angles: 0 is +Y and clockwise, hence sin for X and cos for Y.
				double stepX = Math.sin(angle) * virtualGunData.BulletVelocity;
				double stepY = Math.cos(angle) * virtualGunData.BulletVelocity;
				for (int tick = 0; tick < WaveSnapshotCount; tick++) {
					WaveAngleSnapshotData data = new WaveAngleSnapshotData();
					// Tick 0 is the firing point; each later tick is one more bullet step out.
					data.CurrentLocationX = virtualGunData.FiringLocationX + (stepX * tick);
					data.CurrentLocationY = virtualGunData.FiringLocationY + (stepY * tick);
					AngleSnapshots[angleIndex][tick] = data;
				}
				angleIndex++;
			}
		}
	}
}
