package rdt.AgentSmith.Movement.DangerPrediction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import rdt.AgentSmith.AgentSmith;
import rdt.Utils.RuleUtils;

/**
 * A tree of command sequences. Each child slot is indexed by a command's ordinal, and each depth
 * is one tick.
 */
public class DangerPredictionTree {
	private DangerPredictionTreeNode _rootNode;
	private ArrayList<DangerPredictionTreeNode> _nodeList = new ArrayList<DangerPredictionTreeNode>();
	private MovementCommand _movementCommand = new MovementCommand();
	
	private ArrayList<DangerPredictionTreeNode> _chosenMovement = new ArrayList<DangerPredictionTreeNode>();
	
	public void PreBuildTree() {
		_rootNode = new DangerPredictionTreeNode();
		_rootNode.DangerScore = 0;
		_rootNode.NodeDepth = 0;
		_rootNode.TotalDeltaTime = 0;
		_rootNode.Parent = null;
		
		_chosenMovement.clear();
	}
	
	/**
	 * Walks or extends the path from the root. Prefixes shared with earlier paths reuse the
	 * existing nodes.
	 */
	public void AddCommandList(ArrayList<MovementCommand.eCommand> commandList) {
		DangerPredictionTreeNode currentNode = _rootNode;
		for (int commandIndex = 0; commandIndex < commandList.size(); commandIndex++) {
			MovementCommand.eCommand command = commandList.get(commandIndex);
			int childIndex = command.ordinal();
			
			/* Does the node already exist? */
			DangerPredictionTreeNode childNode = currentNode.Children[childIndex];
			if (childNode != null) {
				/* already created */
				currentNode = childNode;
				continue;
			}
			
			/* Node doesn't exist yet, create it */
			childNode = new DangerPredictionTreeNode();
			childNode.NodeDepth = currentNode.NodeDepth + 1;
			childNode.TotalDeltaTime = currentNode.TotalDeltaTime + 1;
			childNode.Parent = currentNode;
			childNode.Command = command;
			
			currentNode.Children[childIndex] = childNode;
			currentNode = childNode;
		}
	}
	
	/**
	 * Breadth-first order puts every parent before its children, which UpdatePrediction relies on.
	 * The root is at index 0.
	 */
	public void PostTreeBuildOptimise() {
		/* We'll need our nodes in a list later, and it's also useful to have it in a breadth first manner */
		
		/* Add the root */
		ArrayList<DangerPredictionTreeNode> queue = new ArrayList<DangerPredictionTreeNode>();
		queue.add(_rootNode);
		
		_nodeList.clear();
		
		while (queue.isEmpty() == false) {
			// remove(0) shifts the whole list, so the cost grows with the queue.
			DangerPredictionTreeNode front = queue.remove(0);
		
			for (int index = 0; index < DangerPredictionTreeNode.NumChildren; index++) {
				DangerPredictionTreeNode child = front.Children[index];
				if (child != null) {
					queue.add(child);
				}
			}
			
			_nodeList.add(front);
		}
		
		System.out.println("Total Tree Nodes: " + _nodeList.size());
	}
	
	public void UpdatePrediction(DangerPredictionState currentState, DangerCalculationBase dangerCalc, DangerAccumulationBase dangerAccumulation) {
		// The root shares the caller's state object and is not copied.
		_rootNode.State = currentState;
		
		long currentTick = AgentSmith.Instance().getTime();
		
		/* Work out the predictions */
		DangerPredictionTreeNode lowestDangerNode = null;
		
		double battlefieldWidth = AgentSmith.Instance().getBattleFieldWidth();
		double battlefieldHeight = AgentSmith.Instance().getBattleFieldHeight();
		double botHalfWidth = AgentSmith.Instance().GetBotSizeMinHalf();
		
		int nodeListSize = _nodeList.size();
		
		/* Clear out the node flags */
		for (int index = 0; index < nodeListSize; index++) {
			DangerPredictionTreeNode node = _nodeList.get(index);
			node.OutOfBounds = false;
		}
		
		/* Update the predictions */
		for (int index = 1; index < nodeListSize; index++) {
			DangerPredictionTreeNode node = _nodeList.get(index);

			/* Was the parent doomed, then so are we */
			if (node.Parent.OutOfBounds) {
				node.OutOfBounds = true;
				continue;
			}
			
			/* Apply the command to get where we end up */
			_movementCommand.PredictCommand(node.Command, node.Parent.State, node.State);
			
			/* Are we out of bounds? */
			if (RuleUtils.IsOutsideBattlefield(node.State.X, node.State.Y, botHalfWidth, battlefieldWidth, battlefieldHeight)) {
				node.OutOfBounds = true;
				continue;
			}
			
			/* Get the danger value at this point in the future */
			double danger = dangerCalc.GetDanger(node.TotalDeltaTime + currentTick, node.State.X, node.State.Y);
			
			/* Accumulate the danger from the parent */
			node.DangerScore = dangerAccumulation.Accumulate(node.Parent.DangerScore, danger);
		
			/* If not on a node on the same level, or has a lower danger, choose it */
			if (lowestDangerNode == null || lowestDangerNode.NodeDepth < node.NodeDepth || lowestDangerNode.DangerScore > node.DangerScore) {
				lowestDangerNode = node;
			} else {
				/* Not deeper and no lower danger; block it when the danger is equal */
				if (node.DangerScore <= lowestDangerNode.DangerScore) {
					// A node that does not become the best is marked as blocked. Its children are
					// then skipped too, which prunes the search.
					node.OutOfBounds = true;
				}				
			}
		}

		/* Traverse back from the lowest danger node to work out what to do */
		_chosenMovement.clear();
		DangerPredictionTreeNode currentNode = lowestDangerNode;
		// Builds the path from the root outward, excluding the root.
		while (currentNode != null && currentNode != _rootNode) {
			_chosenMovement.add(0, currentNode);
			currentNode = currentNode.Parent;
		}
	}
	
	public ArrayList<DangerPredictionTreeNode> GetChosenPrediction() {
		return _chosenMovement;
	}
	
	public void DebugDrawTree(Graphics2D gfx) {		
		int nodeListSize = _nodeList.size();
		
		// The last node in breadth-first order has the greatest depth.
		int maxDepth = _nodeList.get(nodeListSize - 1).NodeDepth;
		
		for (int index = 1; index < nodeListSize; index++) {
			DangerPredictionTreeNode currentNode = _nodeList.get(index);
			if (currentNode.OutOfBounds) continue;
			
			DangerPredictionState currentState = currentNode.State;
			DangerPredictionState parentState = currentNode.Parent.State;
			// The danger score must lie in 0..1 for this colour. Higher danger shows as greener.
			gfx.setColor(new Color(1.0f, (float)currentNode.DangerScore, 1.0f));
			gfx.drawLine((int)currentState.X, (int)currentState.Y, (int)parentState.X, (int)parentState.Y);
		}
	}
}
