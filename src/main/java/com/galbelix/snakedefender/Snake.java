/*
 * Holds the player's snake and moves it frame by frame. moveSnake turns the frame's time into a
 * distance for every node and steers the nodes through the shared DIRECTION and turn flags, so the
 * body follows the head's path; it also passes a dive down the body. handleCollisions checks the
 * head against the rest of the body and sends damage through takeDamage, which splits it between
 * shield and health. The equipped modules feed moveSnake through getModuleBonus, and copy
 * duplicates all of this state for a new snake.
 */
package com.galbelix.snakedefender;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The player's snake: its nodes (SnakeArray, head first), steering, health and shield, the
 * equipped modules and the module inventory. It is saved with World and Settings. World moves it
 * once per frame with moveSnake.
 */
public class Snake implements Serializable {
	/**
	 * Kept fixed so that a saved snake still reads back after compatible changes to its fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Index 0 is always the head: moveSnake and handleCollisions both call get(0), so the list
	 * must not be empty when they run.
	 */
	public ArrayList<NodeOfSnake> SnakeArray = new ArrayList<NodeOfSnake>();
	public Commander commander;

	// DIRECTION is the heading asked for; changeSnakeDirection stays set until the head has
	// turned to it. directionNext is a turn queued during that turn.
	public byte DIRECTION, directionNext;
	/**
	 * When changeSnakeDirectionNext is set, moveSnake moves directionNext into DIRECTION as soon
	 * as the current turn ends.
	 */
	public boolean changeSnakeDirection, changeSnakeDirectionNext;
	public boolean isDiving;
	// units per second
	public float SPEED_OF_SNAKE = 4f;

	private double healthOfSnake;
	private double maxHealthOfSnake = 1000;
	private double shieldCapacity;
	/**
	 * takeDamage sets this to 0 on every hit, even one the shield takes in full.
	 */
	public int deltaSinceDamageTaken;

	public boolean drillMode;
	public int deltaForDrillMode;
	public int energyGear;

	public ArrayList<Module> inventoryModuleArray = new ArrayList<Module>();
	public Module moduleSlotOne, moduleSlotTwo, moduleSlotThree;
	/**
	 * getModuleBonus reads all three slots without looking at these flags.
	 */
	public boolean moduleSlotTwoIsBlocked = true, moduleSlotThreeIsBlocked = true;
	public int moduleSlotTwoUnlockPrice = 5000, moduleSlotThreeUnlockPrice = 20000;

	/**
	 * A snake without nodes and at full health; World adds the nodes.
	 */
	public Snake(Commander commander) {
		this.commander = commander;
		// Health starts at the default maximum of 1000, because setMaxHealthOfSnake cannot have
		// run yet.
		healthOfSnake = maxHealthOfSnake;
	}

	/**
	 * Each node is copied for the new snake, and the inventory into a new list; the modules
	 * themselves are shared.
	 */
	public Snake copy() {
		Snake newOne = new Snake(commander);
		for (NodeOfSnake node : SnakeArray) {
			newOne.SnakeArray.add(node.copyFor(newOne));
		}
		newOne.DIRECTION = DIRECTION;
		newOne.directionNext = directionNext;
		newOne.changeSnakeDirection = changeSnakeDirection;
		newOne.changeSnakeDirectionNext = changeSnakeDirectionNext;
		newOne.isDiving = isDiving;
		newOne.SPEED_OF_SNAKE = SPEED_OF_SNAKE;
		newOne.healthOfSnake = healthOfSnake;
		newOne.maxHealthOfSnake = maxHealthOfSnake;
		newOne.shieldCapacity = shieldCapacity;
		newOne.deltaSinceDamageTaken = deltaSinceDamageTaken;
		newOne.drillMode = drillMode;
		newOne.deltaForDrillMode = deltaForDrillMode;
		newOne.energyGear = energyGear;
		newOne.inventoryModuleArray.addAll(inventoryModuleArray);
		newOne.moduleSlotOne = moduleSlotOne;
		newOne.moduleSlotTwo = moduleSlotTwo;
		newOne.moduleSlotThree = moduleSlotThree;
		newOne.moduleSlotTwoIsBlocked = moduleSlotTwoIsBlocked;
		newOne.moduleSlotThreeIsBlocked = moduleSlotThreeIsBlocked;
		newOne.moduleSlotTwoUnlockPrice = moduleSlotTwoUnlockPrice;
		newOne.moduleSlotThreeUnlockPrice = moduleSlotThreeUnlockPrice;
		return newOne;
	}

	public double getHealthOfSnake() {
		return healthOfSnake;
	}

	public void setHealthOfSnake(double healthOfSnake) {
		this.healthOfSnake = healthOfSnake;
	}

	public double getMaxHealthOfSnake() {
		return maxHealthOfSnake;
	}

	public void setMaxHealthOfSnake(double maxHealthOfSnake) {
		this.maxHealthOfSnake = maxHealthOfSnake;
	}

	public double getShieldCapacity() {
		return shieldCapacity;
	}

	public void setShieldCapacity(double shieldCapacity) {
		this.shieldCapacity = shieldCapacity;
	}

	/**
	 * The commander's defense bonus lowers the damage, the shield takes it first and health the
	 * rest. Health may drop below 0; World checks for death. Example: 100 at defense level 5
	 * (0.2) against a shield of 30 leaves shield 0 and costs 50 health.
	 */
	public void takeDamage(double amount) {
		amount = amount * (1 - commander.getDefenseBonus());
		// If the shield exactly equals the damage, it drops to 0 and health is untouched.
		if (shieldCapacity >= amount) {
			shieldCapacity -= amount;
		} else {
			// Only the part the shield could not absorb reaches health.
			healthOfSnake -= amount - shieldCapacity;
			shieldCapacity = 0;
		}
		deltaSinceDamageTaken = 0;
	}

	/**
	 * Sum of the property under key over the equipped modules (see Module for the keys), 0 when
	 * no module has it.
	 */
	public float getModuleBonus(int key) {
		float bonus = 0;
		Module[] slots = {moduleSlotOne, moduleSlotTwo, moduleSlotThree};
		for (Module module : slots) {
			// An empty slot is null and is skipped, and a module without the key adds nothing.
			if (module != null && module.propertiesMap.containsKey(key)) {
				// The value stored under the key must be a Float, or this cast throws a
				// ClassCastException.
				bonus += (Float) module.propertiesMap.get(key);
			}
		}
		return bonus;
	}

	/**
	 * The price of one more node: 1000 for the fifth, doubling with every node after it.
	 */
	public int getGrowthCost() {
		// With 4 nodes the result is 1000 × 2^0 = 1000, and with 5 it is 2000. With 3 it is 500,
		// and the int cast truncates fractions.
		return (int) (1000 * Math.pow(2, SnakeArray.size() - 4));
	}

	/**
	 * Moves every node by SPEED_OF_SNAKE units per second, raised by the modules' speed bonus (key
	 * 0, in percent). A turn asked for starts at the head's next half cell: the followers get the
	 * straight way up to there and the turn, so they turn at the same point. When the head's arc
	 * is done, a queued turn is taken over. A dive passes from node to node.
	 */
	public void moveSnake(int DELTA_IN_MILLIS) {
		// Example: speed 4, a speed bonus of 25 and a 20 ms frame give 4 × 1.25 × 20 / 1000 = 0.1
		// units this frame.
		float distance = SPEED_OF_SNAKE * (1 + getModuleBonus(0) / 100f) * DELTA_IN_MILLIS / 1000f;
		NodeOfSnake head = SnakeArray.get(0);

		// A request made while the head is still turning waits here until that turn is cleared.
		if (changeSnakeDirection && !head.changeSnakeDirection) {
			head.changeSnakeDirection = true;
			head.CHANGE_DIRECTION = DIRECTION;
			// The arc lasts one unit of way, the same length as the WayDirection added for each
			// follower below.
			head.turnDistance = 1;
			// shift is how far the head is into its cell; at a shift of 0.2 the turn starts 0.3
			// ahead, at 0.5 or more in the next cell
			head.distanceBeforeTurn = head.shift < 0.5f ? 0.5f - head.shift : 1.5f - head.shift;
			for (int i = 1; i < SnakeArray.size(); i++) {
				NodeOfSnake node = SnakeArray.get(i);
				((NodeOfSnake.WayDirection) node.wayDirectionArray.get(node.wayDirectionArray.size() - 1)).distance += head.distanceBeforeTurn;
				node.wayDirectionArray.add(node.new WayDirection(1, DIRECTION, true));
			}
		}

		for (NodeOfSnake node : SnakeArray) {
			// Every node moves the same distance, the head included.
			node.moveBy(distance);
		}

		// The turn counts as done only when both the lead-in and the arc have reached 0 or below.
		if (head.changeSnakeDirection && head.distanceBeforeTurn <= 0 && head.turnDistance <= 0) {
			head.changeSnakeDirection = false;
			changeSnakeDirection = false;
			if (changeSnakeDirectionNext) {
				DIRECTION = directionNext;
				// The queued turn is raised as a fresh request, so the next call sets it up at the
				// head's next half cell.
				changeSnakeDirection = true;
				changeSnakeDirectionNext = false;
			}
		}

		// A diving node grows to 1.5 over one unit of way and shrinks back over the next. The
		// node behind starts when it peaks, so every node jumps at the same spot.
		boolean anyDiving = false;
		for (int i = 0; i < SnakeArray.size(); i++) {
			NodeOfSnake node = SnakeArray.get(i);
			if (node.isDiving) {
				if (node.isGettingLarger) {
					// Size grows by half of the distance travelled, so going from 1 to 1.5 takes
					// exactly one unit of way.
					node.size += distance * 0.5f;
					if (node.size >= 1.5f) {
						node.size = 1.5f;
						node.isGettingLarger = false;
						if (i + 1 < SnakeArray.size()) {
							SnakeArray.get(i + 1).isDiving = true;
							SnakeArray.get(i + 1).isGettingLarger = true;
						}
					}
				} else {
					node.size -= distance * 0.5f;
					if (node.size <= 1) {
						node.size = 1;
						node.isDiving = false;
					}
				}
			}
			if (node.isDiving) {
				anyDiving = true;
			}
		}
		// The snake stays diving until the last node has shrunk back to 1.
		isDiving = anyDiving;
	}

	/**
	 * The head running into its own body. Node 1 touches the head in every turn, so the check
	 * starts at node 2. Diving nodes pass over the body, and in classic mode a node grown less
	 * than 500 ms ago (drawn faint) is not hit yet. In classic mode a hit ends the game; in career
	 * mode it costs max health / 3000 per ms, as contact with an enemy does, with one spark
	 * (explosion type 3) between head and node while it lasts.
	 */
	public void handleCollisions(int delta, int deltaCurrentFrame, ArrayList<Explosion> ExplosionArray) {
		NodeOfSnake head = SnakeArray.get(0);
		// While the head is diving, no part of the body can be hit.
		if (head.isDiving) {
			return;
		}
		// With fewer than three nodes this loop does not run, so nothing can be hit.
		for (int j = 2; j < SnakeArray.size(); j++) {
			NodeOfSnake node = SnakeArray.get(j);
			if (node.isDiving || (SnakeGame.settings.ClassicGameMode && delta - node.delta < 500)) {
				continue;
			}
			// As in World.spawnApple, the node's cell is inset so that cells which only share an edge
			// or a corner, give or take the rounding of the positions, are not counted as contact.
			if (Collisions.overlapsBounds(head.rectangle, node.rectangle.x + 0.01f, node.rectangle.y + 0.01f, node.rectangle.width - 0.02f, node.rectangle.height - 0.02f)) {
				if (SnakeGame.settings.ClassicGameMode) {
					healthOfSnake = 0;
				} else {
					// Example: max health 1000 and a 30 ms frame give 10 damage before the defense
					// bonus. Unbroken contact drains the full max health in 3000 ms.
					takeDamage(maxHealthOfSnake * deltaCurrentFrame / 3000.0);
					if (node.collisionExplosion == null) {
						// Adding 1 and halving puts the spark between the centres of the two
						// cells, taking cells as one unit wide.
						node.collisionExplosion = new Explosion((head.rectangle.x + node.rectangle.x + 1) / 2, (head.rectangle.y + node.rectangle.y + 1) / 2, (byte) 3);
						node.collisionExplosion.nodeOfSnakeCollided = node;
						ExplosionArray.add(node.collisionExplosion);
					}
					// The timer is set again on every frame of contact, so one spark lives as long
					// as the contact does. A new spark is made only while the node has none.
					node.collisionExplosion.deltaToExists = 25;
				}
				// At most one body node hurts the head per frame.
				break;
			}
		}
	}
}
