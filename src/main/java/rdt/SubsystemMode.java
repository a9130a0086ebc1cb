package rdt;

import java.awt.Graphics2D;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;

/**
 * One way of driving the robot. Every mode updates each tick, and only the one with the highest
 * priority acts.
 */
public abstract class SubsystemMode {
	protected String _name;
	
	protected void Initialise(String name) {
		_name = name;
	}
	
	/**
	 * Called once a tick, only on the mode with the highest priority, after every mode's Update.
	 */
	public abstract void UpdateHighestPriority();
	
	/**
	 * Compared with a strict greater-than, so equal priorities go to the mode listed first.
	 */
	public abstract float GetPriority();
	
	public abstract void Update();
	
	public abstract void DebugDraw(Graphics2D gfx);
	
	public abstract void Shutdown();
	
	public abstract void OnRoundStart();
	
	public abstract void OnRoundEnd();
	
	/**
	 * Empty by default; a mode overrides only the events it uses.
	 */
	public void OnHitByBulletEvent(HitByBulletEvent event) {
	}
	
	public void OnBulletHitBulletEvent(BulletHitBulletEvent event) {
	}
}
