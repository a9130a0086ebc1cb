package rdt.AgentSmith.Movement.DangerPrediction;

/**
 * One tick of a path. Children are indexed by the command's ordinal.
 */
public class DangerPredictionTreeNode {
	/**
	 * MAX's ordinal is the number of real commands, 6, so MAX itself never gets a slot.
	 */
	public static final int NumChildren = MovementCommand.eCommand.MAX.ordinal();
	
	public DangerPredictionTreeNode[] Children = new DangerPredictionTreeNode[NumChildren];
	public DangerPredictionTreeNode Parent;
	public MovementCommand.eCommand Command;
	public DangerPredictionState State = new DangerPredictionState();
	public double DangerScore;
	public int NodeDepth;
	public long TotalDeltaTime;
	public boolean OutOfBounds;
}
