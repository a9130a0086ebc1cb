/*
 * Abstract base for one aiming strategy that VirtualGuns drives. Subclasses give a name, do
 * per-update work, return firing angles for a shot, and react when a wave reaches the target or a
 * real bullet hits. DebugDraw does nothing unless overridden.
 */
package rdt.VirtualGuns;

import java.awt.Graphics2D;

import rdt.RobotData.RobotData;
import rdt.Waves.WaveData;

public abstract class VirtualGun
{
	/**
	 * Stays null until VirtualGuns.AddVirtualGun sets it, so subclasses should not read it before
	 * the gun is added.
	 */
	protected VirtualGunDataInterface _dataInterface = null;
		
	protected VirtualGun()
	{
	}
	
	public void SetDataInterface(VirtualGunDataInterface dataInterface)
	{
		_dataInterface = dataInterface;
	}
	
	public abstract String GetName();
	
	public abstract void Update();
	
	public abstract VirtualGunFiringData GetFiringData(VirtualGunsFiringData allVirtualGunData);
	
	public abstract void OnWaveReachedTarget(WaveData wave);

	public abstract void OnActualHitOnTarget(WaveData likelyHitWave, double x, double y);
	
	public void DebugDraw(Graphics2D gfx, double sourceX, double sourceY, RobotData targetData)
	{
		// Not needed for all guns, only if they want to draw anything
	}
};
