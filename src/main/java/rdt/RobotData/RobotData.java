/*
 * Keeps up to 20 snapshots of one robot, newest first. AddSnapshot works out the derived fields
 * from the previous snapshot: a shot's power from the energy drop, acceleration, tick counters and
 * the distance covered in ten snapshots. Valid turns true on the first snapshot.
 */
package rdt.RobotData;

import java.util.ArrayList;

import robocode.Rules;

/**
 * The recent history of one robot, newest snapshot first.
 */
public class RobotData {
	public static final int MaxSnapshots = 20;
	
	public boolean Valid = false;
	public ArrayList<RobotDataSnapshot> Snapshots = new ArrayList<RobotDataSnapshot>();
	public int NumSnapshots = 0;
	public long TickLastUpdated = 0;
	
	public void AddSnapshot(long tick, double x, double y, double heading, double velocity, double energy) {
		RobotDataSnapshot snapshot = new RobotDataSnapshot();
		snapshot.LocationX = x;
		snapshot.LocationY = y;
		snapshot.AbsoluteHeading = heading;
		snapshot.VelocityAlongHeading = velocity;
		snapshot.Energy = energy;
		snapshot.TotalTicks = tick;
		
		if (NumSnapshots > 0) {
			RobotDataSnapshot last = Snapshots.get(0);
			// At least 1, so a repeat tick does not divide by zero; last at 100, new at 103 gives
			// 3.
			long ticks = Math.max(1, tick - last.TotalTicks);
			
			/* An energy drop that a shot can make is taken as a shot */
			double energyDrop = last.Energy - energy;
			// Energy going from 100 to 98.5 is read as a 1.5 power shot; a drop of 5 is not.
			if (energyDrop >= Rules.MIN_BULLET_POWER && energyDrop <= Rules.MAX_BULLET_POWER) {
				snapshot.BulletFirepower = energyDrop;
			}
			
			// Uses speed magnitudes: a reversal from 8 to -8 gives 0, and slowing gives a negative
			// value.
			snapshot.Acceleration = (Math.abs(velocity) - Math.abs(last.VelocityAlongHeading)) / ticks;
			// The product is negative only when the signs differ, so coming to a stop (0) does not
			// reset the count.
			snapshot.TicksSinceDirectionChange = (velocity * last.VelocityAlongHeading < 0) ? 0 : last.TicksSinceDirectionChange + ticks;
			snapshot.TicksSinceDeceleration = (snapshot.Acceleration < 0) ? 0 : last.TicksSinceDeceleration + ticks;
			
			// With fewer than ten snapshots, the oldest one is used instead.
			RobotDataSnapshot tenAgo = Snapshots.get(Math.min(9, NumSnapshots - 1));
			snapshot.DistanceLast10 = Math.hypot(x - tenAgo.LocationX, y - tenAgo.LocationY);
		}
		
		// Adding at the front and removing index 20 drops the oldest snapshot.
		Snapshots.add(0, snapshot);
		if (Snapshots.size() > MaxSnapshots) {
			Snapshots.remove(MaxSnapshots);
		}
		NumSnapshots = Snapshots.size();
		TickLastUpdated = tick;
		Valid = true;
	}
}
