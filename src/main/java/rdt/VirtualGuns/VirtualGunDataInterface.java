/*
 * Gives guns the target's recorded data, how old that data is, and the position shots are fired
 * from.
 */
package rdt.VirtualGuns;

import rdt.RobotData.RobotData;

public interface VirtualGunDataInterface
{
	public RobotData GetTargetData();
	
	public int GetTargetDataAge();
	
	public double GetFiringLocationX();
	
	public double GetFiringLocationY();
};
