package rdt.Waves;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotDataSnapshot;
import rdt.VirtualGuns.VirtualGunsFiringData;

import robocode.Rules;

/**
 * Keeps the waves in flight, tells the listeners when each passes the target and drops those the
 * subclass no longer needs.
 */
public abstract class WaveManager {
	private WaveTargetInterface _targetInterface;
	private int _maxActiveWaves;
	private Color _waveColour;
	private ArrayList<WaveData> _activeWaves = new ArrayList<WaveData>();
	private ArrayList<WaveTargetListener> _targetListeners = new ArrayList<WaveTargetListener>();
	
	/**
	 * Past the most active waves, the oldest is dropped for a new one.
	 */
	public WaveManager(WaveTargetInterface targetInterface, int maxActiveWaves, Color waveColour) {
		_targetInterface = targetInterface;
		_maxActiveWaves = maxActiveWaves;
		_waveColour = waveColour;
		
		// Waves are dropped once they have gone further than the battlefield is wide, which the
		// slowest bullet does well before crossing the diagonal.
		double width = AgentSmith.Instance().getBattleFieldWidth();
		double height = AgentSmith.Instance().getBattleFieldHeight();
		// On 800×600 the diagonal is 1000. At 11 px/tick that takes 91 ticks, plus 2, so 93.
		WaveData.WaveSnapshotCount = (int)Math.ceil(Math.hypot(width, height) / Rules.getBulletSpeed(Rules.MAX_BULLET_POWER)) + 2;
	}
	
	public void AddTargetListener(WaveTargetListener listener) {
		_targetListeners.add(listener);
	}
	
	public void AddWave(VirtualGunsFiringData firingData, WaveData.eWaveType waveType) {
		// Waves are kept in firing order, so index 0 is the oldest.
		if (_activeWaves.size() >= _maxActiveWaves) {
			_activeWaves.remove(0);
		}
		_activeWaves.add(new WaveData(firingData, waveType));
	}
	
	public void Update() {
		long tick = AgentSmith.Instance().getTime();
		// The target's newest position is used for every wave this tick.
		RobotDataSnapshot target = _targetInterface.GetLatestTargetDataSnapshot();
		
		for (int index = 0; index < _activeWaves.size(); index++) {
			WaveData wave = _activeWaves.get(index);
			
			/* Has the wave reached the target? */
			double targetDistance = Math.hypot(target.LocationX - wave.VirtualGunData.FiringLocationX, target.LocationY - wave.VirtualGunData.FiringLocationY);
			// Each wave is reported once, at the tick its front first reaches the target's current
			// distance.
			if (wave.PassedTarget == false && WaveDataUtils.GetWaveDistance(wave, tick) >= targetDistance) {
				wave.PassedTarget = true;
				for (WaveTargetListener listener : _targetListeners) {
					listener.OnPassedTarget(wave, target.LocationX, target.LocationY);
				}
			}
			
			// The removal check comes after the pass check, so a wave is reported before it can be
			// dropped.
			if (CheckWaveShouldBeRemoved(wave)) {
				_activeWaves.remove(index);
				// Steps back so the wave that moved into this index isn't skipped.
				index--;
			}
		}
	}
	
	protected abstract boolean CheckWaveShouldBeRemoved(WaveData wave);
	
	public int GetNumActiveWaves() {
		return _activeWaves.size();
	}
	
	public WaveData GetActiveWave(int index) {
		return _activeWaves.get(index);
	}
	
	public void ClearWaves() {
		_activeWaves.clear();
	}
	
	/**
	 * The wave of the type (Any: of any type) whose front is at the point this tick, within one
	 * bullet step, else null.
	 */
	public WaveData GetWaveWhichCouldHaveHit(double x, double y, WaveData.eWaveType waveType) {
		long tick = AgentSmith.Instance().getTime();
		for (WaveData wave : _activeWaves) {
			if (waveType != WaveData.eWaveType.Any && wave.WaveType != waveType) continue;
			
			double distance = Math.hypot(x - wave.VirtualGunData.FiringLocationX, y - wave.VirtualGunData.FiringLocationY);
			// Within one bullet step either side of the front. Waves are checked oldest first, and
			// the first match wins.
			if (Math.abs(WaveDataUtils.GetWaveDistance(wave, tick) - distance) <= wave.VirtualGunData.BulletVelocity) {
				return wave;
			}
		}
		return null;
	}
	
	public void DebugDraw(Graphics2D gfx) {
		long tick = AgentSmith.Instance().getTime();
		gfx.setColor(_waveColour);
		for (WaveData wave : _activeWaves) {
			int radius = (int)WaveDataUtils.GetWaveDistance(wave, tick);
			// drawOval takes the top-left corner and the diameter.
			gfx.drawOval((int)wave.VirtualGunData.FiringLocationX - radius, (int)wave.VirtualGunData.FiringLocationY - radius, radius * 2, radius * 2);
			
			/* The predicted bullets */
			int snapshotIndex = (int)(tick - wave.VirtualGunData.TickFired);
			// Beyond the worked-out ticks, only the circle is drawn.
			if (snapshotIndex >= WaveData.WaveSnapshotCount) continue;
			for (int index = 0; index < wave.NumWaveAngles; index++) {
				WaveData.WaveAngleSnapshotData data = wave.AngleSnapshots[index][snapshotIndex];
				gfx.fillOval((int)data.CurrentLocationX - 3, (int)data.CurrentLocationY - 3, 6, 6);
			}
		}
	}
}
