/*
 * Fills a DangerPredictionTree with random movement command sequences. It resets the tree, adds
 * MaxNumPredictionPaths lists of MaxPredictionPathTicks commands each, and then has the tree build
 * its node list. Each path keeps its command from tick to tick, except that with probability
 * ChangeCommandChance it switches to a random one.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

import java.util.ArrayList;
import java.util.Random;

public class CommandListGenerator {
	public static int MaxNumPredictionPaths = 70;
	public static int MaxPredictionPathTicks = 45;
	public static float ChangeCommandChance = 0.2f;
	
	public static void GenerateAndAddToTree(DangerPredictionTree tree) {
		tree.PreBuildTree();
		
		Random random = new Random();
		ArrayList<MovementCommand.eCommand> pathCommandList = new ArrayList<MovementCommand.eCommand>();
		
		/* Build random paths, each starting from a different command and occasionally switching */
		for (int index = 0; index < MaxNumPredictionPaths; index++) {
			
			// One list is reused for every path, which works because AddCommandList only walks the
			// list during the call and keeps the commands in new tree nodes.
			pathCommandList.clear();
			// The start command is the path index modulo the number of commands ordered before
			// MAX, so with N such commands, path N starts like path 0.
			int currentCommand = index % MovementCommand.eCommand.MAX.ordinal();
			for (int tick = 0; tick < MaxPredictionPathTicks; tick++) {
				if (random.nextFloat() < ChangeCommandChance) {
					currentCommand = random.nextInt(MovementCommand.eCommand.MAX.ordinal());
				}
				pathCommandList.add(MovementCommand.eCommand.values()[currentCommand]);
			}
			tree.AddCommandList(pathCommandList);
		}
		
		tree.PostTreeBuildOptimise();
	}
}
