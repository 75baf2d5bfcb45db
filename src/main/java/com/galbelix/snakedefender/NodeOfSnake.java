/*
 * Models one grid-cell segment of a snake that moves along four axis headings, turns on
 * quarter-circle arcs and wraps around the field edges, plus static per-type stat formulas and
 * upgrade cost tables. moveBy is the per-step entry point. A node with an empty path queue steers
 * itself and feeds its travel into the queues of the other nodes in snake.SnakeArray; a node with
 * a queued path replays it entry by entry. Straight travel goes through moveForward, and arcs go
 * through moveTurn and applyTurnOffset; both end in wrapAroundWorld.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;

public class NodeOfSnake implements Serializable {
	private static final long serialVersionUID = 1L;
	public Snake snake;
	public int deltaForAnimation;
	/**
	 * Queue of WayDirection legs consumed from index 0 by moveBy; other nodes lengthen its last
	 * entry or append to it.
	 */
	public ArrayList wayDirectionArray = new ArrayList();
	/**
	 * Set by wrapAroundWorld; fantomPos then follows every move so the node can also be drawn at
	 * its pre-wrap spot.
	 */
	public boolean hasFantom = false;
	public Vector2 initalFantomPos = new Vector2();
	public Vector2 fantomPos = new Vector2();

	public boolean bombCreated = false;

	public boolean changeSnakeDirection = false; // флаг направления движения
	// узла

	public float turnDistance = 0; // оставшаяся дистанция на которой узел
	// двигается по кривой

	public float distanceBeforeTurn; // оставшаяся дистанция на которой узел
	// движется по прямой

	public double beta; // угол поворота
	double xTurn = 0;
	double yTurn = 0;
	/**
	 * Arc offsets since the turn began, with the previous values kept so moveTurn applies only the
	 * change; both go from 0 at the turn's start to 0.5 at its end.
	 */
	double xAbs = 0;
	double xAbsOld = 0;
	double yAbs = 0;
	double yAbsOld = 0;

	double xTurnSum; // сумма приращений по х и у x и y во время поворота
	double yTurnSum;

	public boolean isGettingLarger = false;
	public boolean isDiving = false;
	public int level = 1;

	/**
	 * Each table doubles from its first value (500, 1000 … 16000); base, slow and fast hold six
	 * entries, max holds five.
	 */
	public static ArrayList<Integer> baseUpgradeCosts = new ArrayList<Integer>(); // стоимость

	public static ArrayList<Integer> slowUpgradeCosts = new ArrayList<Integer>();
	public static ArrayList<Integer> fastUpgradeCosts = new ArrayList<Integer>();

	public static ArrayList<Integer> maxUpgradeCosts = new ArrayList<Integer>();

	public float x;

	public float y;
	/**
	 * Codes as moveForward uses them: 0 is +y, 1 is -y, 2 is +x, 3 is -x. CHANGE_DIRECTION is the
	 * heading a pending turn ends in.
	 */
	public byte CHANGE_DIRECTION, DIRECTION;

	static {
		baseUpgradeCosts.add(500);
		baseUpgradeCosts.add(1000);
		baseUpgradeCosts.add(2000);
		baseUpgradeCosts.add(4000);
		baseUpgradeCosts.add(8000);
		baseUpgradeCosts.add(16000);
		fastUpgradeCosts.add(700);
		fastUpgradeCosts.add(1400);
		fastUpgradeCosts.add(2800);
		fastUpgradeCosts.add(5600);
		fastUpgradeCosts.add(11200);
		fastUpgradeCosts.add(22400);
		slowUpgradeCosts.add(550);
		slowUpgradeCosts.add(1100);
		slowUpgradeCosts.add(2200);
		slowUpgradeCosts.add(4400);
		slowUpgradeCosts.add(8800);
		slowUpgradeCosts.add(17600);
		maxUpgradeCosts.add(3000);
		maxUpgradeCosts.add(6000);
		maxUpgradeCosts.add(12000);
		maxUpgradeCosts.add(24000);
		maxUpgradeCosts.add(48000);
	}

	/**
	 * Linear in level for types 0 and 3, otherwise 0; type 0 at level 6 gives 1.3 + 0.05 * 5 =
	 * 1.55.
	 */
	public static double getRateOfFire(int type, int level) {
		if (type == 0) {
			return 1.3 + 0.05 * (level - 1);
		} else if (type == 3) {
			return 0.8 + 0.04 * (level - 1);
		} else {
			return 0;
		}
	}

	public static int getRoundShotMissileCount(int type, int level) {
		if (type == 0) {
			return 40 + (level - 1) * 8;
		} else {
			return 0;
		}
	}

	public static int getBombCreationTime(int type, int level) {
		if (type == 4) {
			return 5000;
		} else {
			return 0;
		}
	}

	/**
	 * From level 2 up this gives 2 + 0.5 * (2^(level-1) - 1), so level 3 yields 3.5; a level below
	 * 1 skips the loop and returns 2.0.
	 */
	public static double getShieldGeneratedPerSecond(int type, int level) {
		if (type == 2) {
			double generation = 2.0;
			if (level == 1) {
				return 2.0;
			} else {
				for (int i = 2; i <= level; i++) {
					generation += 0.5 * (int) Math.pow(2, i - 2);
				}
				return generation;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Each type computes base + step * (2^(level-1) - 1): type 3 uses 14 and 4, type 4 uses 100
	 * and 25, and type 0 uses 50 and 12. Type 4 at level 3 gives 100 + 25 + 50 = 175. Levels below
	 * 2 return the base.
	 */
	public static int getDamage(int type, int level) {
		if (type == 3) {
			int damage = 14;
			if (level == 1) {
				damage = 14;
			} else if (level >= 2) {
				for (int i = 2; i <= level; i++) {
					damage += (int) Math.pow(2, i - 2) * 4;
				}
			}
			// Only type 3 at exactly level 6 gets the extra 2: 14 + 4 * 31 + 2 = 140.
			if (level == 6) {
				damage += 2;
			}
			return damage;
		} else if (type == 4) {
			int damage = 100;
			if (level == 1) {
				damage = 100;
			} else if (level >= 2) {
				for (int i = 2; i <= level; i++) {
					damage += (int) Math.pow(2, i - 2) * 25;
				}
			}
			return damage;
		} else if (type == 0) {
			int damage = 50;
			if (level == 1) {
				damage = 50;
			} else if (level >= 2) {
				for (int i = 2; i <= level; i++) {
					damage += (int) Math.pow(2, i - 2) * 12;
				}

			}
			return damage;
		} else {
			return 0;
		}
	}

	/**
	 * Level 1 gives 4 and level 6 gives 9.
	 */
	public static int getBombCount(int type, int level) {
		if (type == 4) {
			int count = 4;
			if (level == 1) {
				count = 4;
			} else {
				count = 4 + (level - 1); // изменяет
				// обхват
			}
			return count;
		} else {
			return 0;
		}

	}

	/**
	 * The rectangle and each queued leg are copied rather than shared. Phantom, target, explosion
	 * and bomb-timer fields keep their constructor defaults.
	 */
	public NodeOfSnake copyFor(Snake snake) {
		NodeOfSnake newOne = new NodeOfSnake(x, y, typeOfNode, DIRECTION,
				snake, delta);
		newOne.size = size;
		newOne.rectangle = new Rectangle(rectangle);
		newOne.level = level;
		// This recomputation is needed because the constructor derived the stats at level 1.
		newOne.updateStats(newOne.level);
		for (WayDirection direction : (ArrayList<WayDirection>) wayDirectionArray) {
			newOne.wayDirectionArray.add(direction.copy());
		}
		newOne.x = x;
		newOne.y = y;
		newOne.beta = beta;
		newOne.typeOfNode = typeOfNode;
		newOne.bombCreated = bombCreated;
		newOne.DIRECTION = DIRECTION;
		newOne.CHANGE_DIRECTION = CHANGE_DIRECTION;
		newOne.shift = shift;
		newOne.changeSnakeDirection = changeSnakeDirection;
		newOne.distanceBeforeTurn = distanceBeforeTurn;
		newOne.turnDistance = turnDistance;
		newOne.xTurn = xTurn;
		newOne.yTurn = yTurn;
		newOne.xAbs = xAbs;
		newOne.xAbsOld = xAbsOld;
		newOne.yAbs = yAbs;
		newOne.yAbsOld = yAbsOld;
		newOne.xTurnSum = xTurnSum;
		newOne.yTurnSum = yTurnSum;
		newOne.isGettingLarger = isGettingLarger;
		newOne.isDiving = isDiving;
		return newOne;
	}

	public float size;

	public Rectangle rectangle;

	public float shift;

	public void setTypeOfNode(byte typeOfNode) {
		this.typeOfNode = typeOfNode;
		updateStats(level);
	}

	public byte typeOfNode;

	public int delta; // длина в сегментах

	/**
	 * Only the stat fields for this type are overwritten; the others keep their old values, and
	 * types outside 0, 2, 3 and 4 get none.
	 */
	public void updateStats(int level) {
		this.level = level;
		if (typeOfNode == 4) {
			damage = getDamage(4, level);
			timeForBombToCreate = getBombCreationTime(4, level);
		}
		if (typeOfNode == 2) {
			shieldGeneratedPerSecond = getShieldGeneratedPerSecond(2, level);
		}
		if (typeOfNode == 0) {
			damage = getDamage(0, level);
			rateOfFire = getRateOfFire(0, level);
		}

		if (typeOfNode == 3) {
			damage = getDamage(3, level);
			rateOfFire = getRateOfFire(3, level);
		}
	}

	public int damage;
	public int timeForBombToCreate;
	public double rateOfFire;
	AbstractEnemy targetEnemy;
	public int deltaForBombCreation;
	public double shieldGeneratedPerSecond;

	public Explosion collisionExplosion;

	public boolean exploded;

	public NodeOfSnake(float x, float y, byte typeOfNode, byte direction,
			Snake snake, int delta) {
		this.x = x;
		this.y = y;
		this.DIRECTION = direction;
		this.typeOfNode = typeOfNode;
		// level is still 1 here, so a new node always starts with level-1 stats.
		updateStats(level);
		this.snake = snake;
		this.delta = delta;
		this.deltaForAnimation = delta;
		this.size = 1;
		rectangle = new Rectangle(x, y, size, size);
	}

	/**
	 * Afterwards it refreshes shift, the 1x1 rectangle and the phantom.
	 */
	public void moveBy(double distance) {
		float distanceLeft = (float) distance;
		// если нет информации о предстоящих поворотах
		if (wayDirectionArray.isEmpty()) {
			// если головной не поворачивает
			if (!changeSnakeDirection)

			{
				moveForward(distanceLeft);
				// From index 1, the last queued leg of every other node grows by the same
				// distance, so those nodes later retrace this run; each of those queues must hold
				// at least one leg.
				for (int i = 1; i < snake.SnakeArray.size(); i++) {
					((WayDirection) snake.SnakeArray.get(i).wayDirectionArray
							.get(snake.SnakeArray.get(i).wayDirectionArray
									.size() - 1)).distance += distanceLeft;
				}
			} else if (changeSnakeDirection) {
				// If the straight part absorbs the whole step, distanceBeforeTurn stays positive
				// and the arc below is skipped.
				if (distanceBeforeTurn > 0) {
					if (distanceBeforeTurn > distanceLeft) {
						distanceBeforeTurn -= distanceLeft;
						moveForward(distanceLeft);
					} else {
						distanceLeft -= distanceBeforeTurn;
						moveForward(distanceBeforeTurn);
						distanceBeforeTurn = 0;
					}
				}
				// Whatever remains after reaching the turn point goes onto the arc;
				// distanceBeforeTurn 0.3 with a step of 0.5 gives 0.3 straight and 0.2 of arc.
				if (turnDistance > 0 && distanceBeforeTurn <= 0) {
					// если насколько рядом с поворотом что можно смещаться по
					// кривой
					moveTurn(distanceLeft);
				}
			}

		} else if (!wayDirectionArray.isEmpty()) {
			// The loop ends when the step is used up or the queue empties; any distance left then
			// is not moved this call.
			do {
				WayDirection nextWayDirection = ((WayDirection) wayDirectionArray
						.get(0));

				if (!nextWayDirection.changeSnakeDirection) {

					DIRECTION = nextWayDirection.direction;
					if (nextWayDirection.distance <= distanceLeft) {
						moveForward(nextWayDirection.distance);
						distanceLeft -= nextWayDirection.distance;
						wayDirectionArray.remove(0);
						if (!wayDirectionArray.isEmpty()
								&& nextWayDirection.changeSnakeDirection) {
							changeSnakeDirection = true;
							CHANGE_DIRECTION = nextWayDirection.direction;
							if (nextWayDirection.distance == 1) {
								turnDistance = 1;
							}
						}
					} else {
						// распределяем дистанцию
						nextWayDirection.distance = nextWayDirection.distance
								- distanceLeft;
						moveForward(distanceLeft);
						distanceLeft = 0;
					}
				} else if (nextWayDirection.changeSnakeDirection) {
					changeSnakeDirection = true;
					CHANGE_DIRECTION = nextWayDirection.direction;
					// A turn leg of exactly 1 is a full quarter arc, so the arc starts from
					// turnDistance 1.
					if (nextWayDirection.distance == 1) {
						turnDistance = 1;
					}
					if (nextWayDirection.distance <= distanceLeft) {
						moveTurn(nextWayDirection.distance);
						distanceLeft -= nextWayDirection.distance;
						DIRECTION = nextWayDirection.direction;
						changeSnakeDirection = false;
						wayDirectionArray.remove(0);
						// The next leg is peeked so that a turn following at once is armed
						// immediately.
						nextWayDirection = wayDirectionArray.isEmpty() ? null : (WayDirection) wayDirectionArray
								.get(0);
						if (!wayDirectionArray.isEmpty()
								&& nextWayDirection.changeSnakeDirection) {
							changeSnakeDirection = true;
							CHANGE_DIRECTION = nextWayDirection.direction;
							if (nextWayDirection.distance == 1) {
								turnDistance = 1;
							}
						}
					} else {
						// Only part of the arc fits, so the leg keeps the untravelled remainder.
						moveTurn(distanceLeft);
						nextWayDirection.distance = nextWayDirection.distance
								- distanceLeft;
						distanceLeft = 0;
					}
				}

			} while (distanceLeft != 0 && !wayDirectionArray.isEmpty());

		}
		// Fraction of the cell already crossed. Java's % keeps the sign, hence the +1: heading 2
		// at x = -0.25 gives 0.75.
		if (DIRECTION == 3) {
			shift = 1 - x % 1;
		} else if (DIRECTION == 2) {
			shift = x % 1;
			if (x < 0) {
				shift += 1;
			}
		} else if (DIRECTION == 0) {
			shift = y % 1;
			if (y < 0) {
				shift += 1;
			}
		} else if (DIRECTION == 1) {
			shift = 1 - y % 1;
		}

		rectangle.x = x;
		rectangle.y = y;
		rectangle.width = 1;
		rectangle.height = 1;
		// After drifting a full cell from its start, the phantom is dropped.
		if (hasFantom) {
			float fantomXdifference = Math.abs(initalFantomPos.x
					- fantomPos.x);
			float fantomYdifference = Math.abs(initalFantomPos.y
					- fantomPos.y);
			// если разница по любой из координат больше 1 то пора убрать фантом
			if (fantomXdifference >= 1 || fantomYdifference >= 1) {
				hasFantom = false;
			}
		}
	}

	/**
	 * Arc of radius 0.5, parameterised by turnDistance running from 1 to 0. Only the change in the
	 * absolute offset since the last call is applied, so partial calls add up to 0.5 on each axis.
	 */
	public void moveTurn(float distance) {
		if (turnDistance > distance) {
			// если это промежуточный поворот
			turnDistance -= distance;
		} else if (turnDistance <= distance) {
			// остаток дистанции после завершения поворота
			distance -= turnDistance;
			turnDistance = 0;
		}
		// For a horizontal heading, turnDistance 0.5 gives beta = pi/4, so xAbs ≈ 0.354 and yAbs ≈
		// 0.146.
		beta = (Math.PI / 2) * turnDistance;
		xAbsOld = xAbs;
		yAbsOld = yAbs;
		xAbs = Math.cos(beta) * 0.5;
		yAbs = 0.5 - Math.sin(beta) * 0.5;
		// For a vertical heading the axes swap, so the cosine term still tracks the old heading
		// and the sine term the new one.
		if (DIRECTION == 0 || DIRECTION == 1) {
			xAbs = 0.5 - Math.sin(beta) * 0.5;
			yAbs = Math.cos(beta) * 0.5;
		}

		if (turnDistance <= 0) {
			xAbs = 0.5;
			yAbs = 0.5;
		}

		// расчитываем приращения от текущего значения кривой в данной точке
		// относительно
		// предыдущей
		xTurn = (xAbs - xAbsOld);
		yTurn = (yAbs - yAbsOld);
		xTurnSum += xTurn;
		yTurnSum += yTurn;
		// Смещаем за пределами предыдущего поворота
		// в зависимости от текущего положения на кривой
		applyTurnOffset((float) xTurn, (float) yTurn);
		// The leftover distance is travelled straight in the new heading.
		if (turnDistance <= 0) {
			xAbs = 0;
			yAbs = 0;
			beta = (Math.PI / 2);
			xTurnSum = 0;
			yTurnSum = 0;
			DIRECTION = CHANGE_DIRECTION;
			moveForward(distance);
			// если нет поворотов левее то добавляем данную мощность в массив к
			// другим змейкам
			if (wayDirectionArray.isEmpty()) {
				// moveBy calls moveTurn with the current turn leg still queued, so only a node
				// with an empty queue reaches this append.
				for (int i = 1; i < snake.SnakeArray.size(); i++) {
					snake.SnakeArray.get(i).wayDirectionArray
							.add(new WayDirection(distance, DIRECTION, false));
				}
			}
		}
	}

	/**
	 * One recorded leg. For a turn, distance is arc progress rather than straight travel.
	 */
	public class WayDirection implements Serializable {
		private static final long serialVersionUID = 1L;
		float distance;
		byte direction;
		boolean changeSnakeDirection;

		public WayDirection(float distance, byte direction,
				boolean changeSnakeDirection) {
			super();
			this.distance = distance;
			this.direction = direction;
			this.changeSnakeDirection = changeSnakeDirection;
		}

		public WayDirection copy() {
			WayDirection copy = new WayDirection(distance, direction,
					changeSnakeDirection);
			return copy;
		}

	}

	/**
	 * Each axis part is signed by whichever of DIRECTION or CHANGE_DIRECTION lies on that axis;
	 * heading 2 turning to 1 adds xTurn to x and subtracts yTurn from y.
	 */
	public void applyTurnOffset(float xTurn, float yTurn) {
		float oldX = x;
		float oldY = y;
		if (DIRECTION == 2) {
			x += xTurn;
			if (CHANGE_DIRECTION == 0) {
				y += yTurn;
			} else if (CHANGE_DIRECTION == 1) {
				y -= yTurn;
			}
		} else if (DIRECTION == 3) {
			x -= xTurn;
			if (CHANGE_DIRECTION == 0) {
				y += yTurn;
			} else if (CHANGE_DIRECTION == 1) {
				y -= yTurn;
			}
		} else if (DIRECTION == 0) {
			y += yTurn;
			if (CHANGE_DIRECTION == 2) {
				x += xTurn;
			} else if (CHANGE_DIRECTION == 3) {
				x -= xTurn;
			}
		} else if (DIRECTION == 1) {
			y -= yTurn;
			if (CHANGE_DIRECTION == 2) {
				x += xTurn;
			} else if (CHANGE_DIRECTION == 3) {
				x -= xTurn;
			}
		}
		if (hasFantom) {
			fantomPos.x += (x - oldX);
			fantomPos.y += (y - oldY);

		}
		wrapAroundWorld();
	}

	public void moveForward(float distance) {
		float oldX = x;
		float oldY = y;
		if (DIRECTION == 2) {
			x += distance;
		} else if (DIRECTION == 3) {
			x -= distance;
		} else if (DIRECTION == 0) {
			y += distance;
		} else if (DIRECTION == 1) {
			y -= distance;
		}
		if (hasFantom) {
			fantomPos.x += (x - oldX);
			fantomPos.y += (y - oldY);
		}
		wrapAroundWorld();
	}

	/**
	 * Wraps only along an axis the node is heading or turning toward, and only more than 0.1 past
	 * the edge; with a field width of 10 and heading 2, x = 9.2 becomes -0.8.
	 */
	public void wrapAroundWorld() {
		float oldX = x;
		float oldY = y;
		boolean wrapped = false;
		// если вышли за пределы поля то формируем дополнительную позицию для
		// прорисовки змейки
		if ((DIRECTION == 2 || CHANGE_DIRECTION == 2)
				&& x > World.FIELD_WIDTH - 1 + 0.1F) {
			x -= (World.FIELD_WIDTH);
			wrapped = true;
		}
		if ((DIRECTION == 3 || CHANGE_DIRECTION == 3)
				&& x < -0.1F) {
			x += (World.FIELD_WIDTH);
			wrapped = true;
		}
		if ((DIRECTION == 0 || CHANGE_DIRECTION == 0)
				&& y > World.FIELD_HEIGHT - 1 + 0.1F) {
			y -= (World.FIELD_HEIGHT);
			wrapped = true;
		}
		if ((DIRECTION == 1 || CHANGE_DIRECTION == 1)
				&& y < -0.1F) {
			y += (World.FIELD_HEIGHT);
			wrapped = true;
		}
		// Both phantom vectors start at the pre-wrap position, so moveBy measures the drift from
		// there.
		if (wrapped) {
			hasFantom = true;
			initalFantomPos = new Vector2(oldX, oldY);
			fantomPos = new Vector2(oldX, oldY);
		}
	}
}
