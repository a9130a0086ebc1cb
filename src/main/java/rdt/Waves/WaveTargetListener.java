package rdt.Waves;

/**
 * There is only one method, so a lambda can serve as the listener.
 */
public interface WaveTargetListener {
	/**
	 * Called once per wave, on the tick it passes the target at that point.
	 */
	public void OnPassedTarget(WaveData wave, double targetLocationX, double targetLocationY);
}
