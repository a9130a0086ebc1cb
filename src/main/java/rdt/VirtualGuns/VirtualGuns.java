/*
 * Manages a set of virtual guns and scores them against waves. GetFiringData builds one shared
 * shot record, asks every gun in turn for its angles, and the caller attaches the result to a
 * wave. When the WaveManager reports that a wave has passed the target, each gun is told about it
 * and, if scoring is enabled, each gun's first angle is checked for a hit and logged to that gun's
 * stats. Bullet events find the matching wave to relabel it or to notify the guns.
 */
package rdt.VirtualGuns;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotData;
import rdt.Utils.MaximumEscapeAngle;
import rdt.Waves.WaveData;
import rdt.Waves.WaveData.eWaveType;
import rdt.Waves.WaveManager;
import rdt.Waves.WaveTargetListener;

import robocode.Rules;

public class VirtualGuns implements WaveTargetListener
{
	/**
	 * This list and _virtualGunStats are parallel. Index i in one always matches index i in the
	 * other, and the wave data index i matches as well.
	 */
	private ArrayList<VirtualGun> _virtualGuns = new ArrayList<VirtualGun>();
	private ArrayList<VirtualGunStats> _virtualGunStats = new ArrayList<VirtualGunStats>();
	private WaveManager _waveManager = null;
	private VirtualGunDataInterface _dataInterface = null;
	private String _name;
	private int _debugX;
	private int _debugY;
	private double _actualWeight;
	private double _virtualWeight;
	private boolean _triggerOnWavePassed;
	private VirtualGunsFiringData _lastDataGenerated = null;

	public VirtualGuns(String name, int debugX, int debugY, WaveManager waveManager, VirtualGunDataInterface dataInterface, double actualWeight, double virtualWeight, boolean triggerOnWavePassed)
	{
		_debugX = debugX;
		_debugY = debugY;
		_waveManager = waveManager;
		// Registering here is what makes OnPassedTarget get called for waves from this manager.
		_waveManager.AddTargetListener(this);
		_name = name;
		_dataInterface = dataInterface;
		_actualWeight = actualWeight;
		_virtualWeight = virtualWeight;
		_triggerOnWavePassed = triggerOnWavePassed;
	}
	
	/**
	 * The returned index is the one that GetGunStats takes.
	 */
	public int AddVirtualGun(VirtualGun virtualGun)
	{
		// The gun gets the shared data interface before it is added, so it can use that interface
		// from its first call.
		virtualGun.SetDataInterface(_dataInterface);
		_virtualGuns.add(virtualGun);
		_virtualGunStats.add(new VirtualGunStats(virtualGun.GetName(), _actualWeight, _virtualWeight));
		
		return _virtualGuns.size() - 1;
	}
	
	public int GetNumVirtualGuns()
	{
		return _virtualGuns.size();
	}
	
	public VirtualGunStats GetGunStats(int index)
	{
		// An out-of-range index returns null rather than throwing.
		if(index < 0 || index >= _virtualGuns.size())
		{
			return null;
		}
		
		return _virtualGunStats.get(index);
	}
	
	public void Update()
	{
		int numGuns = _virtualGuns.size();
		for(int index = 0; index < numGuns; ++index)
		{
			_virtualGuns.get(index).Update();
		}
	}
	
	public VirtualGunsFiringData GetFiringData(double firePower)
	{
		RobotData targetRobotData = _dataInterface.GetTargetData();
		
		VirtualGunsFiringData newFiringData = new VirtualGunsFiringData();
		newFiringData.FirePower = firePower;
		// Fire time is counted back from the target's last update by the data age. For example,
		// last updated at 100 with age 2 gives 100 - 2 + 1 = 99.
		newFiringData.TickFired = _dataInterface.GetTargetData().TickLastUpdated - _dataInterface.GetTargetDataAge() + 1;
		newFiringData.FiringLocationX = _dataInterface.GetFiringLocationX();
		newFiringData.FiringLocationY = _dataInterface.GetFiringLocationY();
		newFiringData.BulletVelocity = Rules.getBulletSpeed(firePower);
		// The snapshot is chosen by using the data age as the list index, and it is copied into
		// the record.
		newFiringData.TargetSnapshotAtFireTime.CopyFrom(targetRobotData.Snapshots.get(_dataInterface.GetTargetDataAge()));
		newFiringData.MEA = new MaximumEscapeAngle(_dataInterface.GetFiringLocationX(), _dataInterface.GetFiringLocationY(), newFiringData.TargetSnapshotAtFireTime, firePower);
		int numGuns = _virtualGuns.size();
		for(int index = 0; index < numGuns; ++index)
		{
			// Guns are asked in list order, and each one receives the same record. Later guns can
			// see the entries that earlier guns already appended to GunFiringData.
			VirtualGunFiringData virtualGunData = _virtualGuns.get(index).GetFiringData(newFiringData);
			newFiringData.GunFiringData.add(virtualGunData);
		}
		
		// Kept only so DebugDraw can show this shot's escape angle.
		_lastDataGenerated = newFiringData;
		
		return newFiringData;
	}
	
	@Override
	public void OnPassedTarget(WaveData wave, double targetLocationX, double targetLocationY)
	{
		if(wave.VirtualGunData == null)
		{
			System.out.println("VirtualGunData for wave is null for some reason");
			return;
		}
		
		// The loop runs over the wave's own entry count, and each index is assumed to match the
		// gun and stats at that position.
		int listSize = wave.VirtualGunData.GunFiringData.size();
		for(int index = 0; index < listSize; ++index)
		{
			VirtualGunStats gunStats = _virtualGunStats.get(index);
			_virtualGuns.get(index).OnWaveReachedTarget(wave);
		
			// Now wave has reached target, see which, if any, would have hit
			if(_triggerOnWavePassed)
			{
				// The bullet's position is evaluated at the current game time.
				boolean hitBot = DidHitTarget(wave.VirtualGunData, targetLocationX, targetLocationY, index, AgentSmith.Instance().getTime());
				
				if(wave.WaveType == eWaveType.Virtual)
				{
					if(hitBot)
					{
						gunStats.LogHitVirtual(wave.VirtualGunData.FirePower);
					}
					else
					{
						gunStats.LogMissVirtual();
					}
				}
				else if(wave.WaveType == eWaveType.Real)
				{
					if(hitBot)
					{
						gunStats.LogHitActual(wave.VirtualGunData.FirePower);
					}
					else
					{
						gunStats.LogMissActual();
					}
				}
			}
		}
	}
	
	/**
	 * A real bullet destroyed by another bullet is relabelled Virtual. When its wave later passes
	 * the target, it is logged to virtual stats instead of actual ones.
	 */
	public void OnBulletHitBullet(double bulletHitBulletX, double bulletHitBulletY)
	{
		WaveData matchingWave = _waveManager.GetWaveWhichCouldHaveHit(bulletHitBulletX, bulletHitBulletY, eWaveType.Real);
		if(matchingWave == null)
		{
			return;
		}
		
		matchingWave.WaveType = eWaveType.Virtual;
	}
	
	public void OnHitByBullet(double hitByBulletX, double hitByBulletY)
	{
		// Waves of any type can match. Only the guns are notified here, and no stats are logged.
		WaveData likelyHitWave = _waveManager.GetWaveWhichCouldHaveHit(hitByBulletX, hitByBulletY, eWaveType.Any);
		if(likelyHitWave == null)
		{
			return;
		}
		
		int listSize = likelyHitWave.VirtualGunData.GunFiringData.size();
		for(int index = 0; index < listSize; ++index)
		{
			_virtualGuns.get(index).OnActualHitOnTarget(likelyHitWave, hitByBulletX, hitByBulletY);
		}		
	}
	
	public void OnRoundEnd()
	{
		System.out.println("** " + _name + " **");
		int numStats = _virtualGunStats.size();
		for(int index = 0; index < numStats; ++index)
		{
			VirtualGunStats stats = _virtualGunStats.get(index);
			System.out.println(stats.GetDebugText());
		}
		
		// Cleared so that the next round does not draw a stale escape angle.
		_lastDataGenerated = null;
	}
	
	/**
	 * Moves the gun's first angle forward from the firing point for the ticks elapsed since
	 * firing. It counts a hit if the point lies within the target's largest half-size, using a
	 * circular test. With angle 0, fired at tick 10, checked at tick 30 and speed 11, the point is
	 * 220 units along +Y.
	 */
	private boolean DidHitTarget(VirtualGunsFiringData data, double targetLocationX, double targetLocationY, int dataIndex, long absTick)
	{
		double firingAbsAngle = data.GunFiringData.get(dataIndex).FiringAbsoluteAngles.get(0);
		// Angle 0 points along +Y, and sin gives the X part of the direction.
		double dX = Math.sin(firingAbsAngle);
		double dY = Math.cos(firingAbsAngle);
		
		long numTicks = absTick - data.TickFired;
		double evaluatedX = data.FiringLocationX + (dX * numTicks * data.BulletVelocity);
		double evaluatedY = data.FiringLocationY + (dY * numTicks * data.BulletVelocity);
		
		double xDist = targetLocationX - evaluatedX;
		double yDist = targetLocationY - evaluatedY;
		
		double distanceAwaySq = (xDist * xDist) + (yDist * yDist);
	
		double targetRadius = AgentSmith.Instance().GetBotSizeMaxHalf();
		if(distanceAwaySq <= targetRadius * targetRadius)
		{
			return true;
		}
		
		return false;
	}
	
	public void DebugDraw(Graphics2D gfx)
	{
		gfx.setColor(Color.white);
		
		int numStats = _virtualGunStats.size();
		int drawX = _debugX;
		int drawY = _debugY;
		// Each gun's stats line is drawn 20 pixels below the one before it.
		int deltaY = 20; 
		for(int index = 0; index < numStats; ++index)
		{
			VirtualGunStats stats = _virtualGunStats.get(index);
			gfx.drawString(stats.GetDebugText(), drawX, drawY);
			drawY += deltaY;
			
			// Each gun draws its own overlay right after its stats line.
			_virtualGuns.get(index).DebugDraw(gfx, _dataInterface.GetFiringLocationX(), _dataInterface.GetFiringLocationY(), _dataInterface.GetTargetData());
		}
		
		if(_lastDataGenerated != null)
		{
			_lastDataGenerated.MEA.DebugDraw(gfx, _dataInterface.GetFiringLocationX(), _dataInterface.GetFiringLocationY());
		}
	}
};
