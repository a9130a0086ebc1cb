package rdt;

import rdt.AgentSmith.AgentSmith;

/**
 * The robot outside a battle: the tests set the tick and its place on an 800x600 field.
 */
public class TestAgentSmith extends AgentSmith {
	public long Tick = 0;
	public double X = 400;
	public double Y = 300;
	
	@Override
	public long getTime() {
		return Tick;
	}
	
	@Override
	public double getX() {
		return X;
	}
	
	@Override
	public double getY() {
		return Y;
	}
	
	@Override
	public double getHeadingRadians() {
		// Heading 0 faces north, so the tests' scan bearings are also absolute angles.
		return 0;
	}
	
	@Override
	public double getBattleFieldWidth() {
		return 800;
	}
	
	@Override
	public double getBattleFieldHeight() {
		return 600;
	}
	
	@Override
	public double getGunCoolingRate() {
		return 0.1;
	}
}
