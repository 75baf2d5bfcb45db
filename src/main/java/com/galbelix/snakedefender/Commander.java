/*
 * Tracks the player's commander: experience, level, skill points and three upgrade levels capped
 * at 10. Experience and points are stored encoded as 3 plus twice the value and decoded on read.
 * addExperience raises the level one step when cumulative experience reaches the threshold, grants
 * a point, and sets or unlocks rank achievements through the shared settings and actions.
 */
package com.galbelix.snakedefender;

import java.io.Serializable;

public class Commander implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int availablePointsEncoded;
	public int level = 1;
	
	private int damageLevel, defenseLevel, fireRateLevel;
	private int experienceEncoded;
	
	public void setAvailablePoints(int amount) {
		// Encoding example: 4 points are stored as 11 and decoded as (11 - 3) / 2 = 4.
		availablePointsEncoded = 3 + amount * 2;
	}
	
	public int getAvailablePoints() {
		return (availablePointsEncoded - 3) / 2;
	}
	
	public int getDamageLevel() {
		// Getters clamp to 10 as well, so a value above 10 read back from serialized state is
		// corrected on first read.
		if(this.damageLevel > 10) this.damageLevel = 10;
		
		return damageLevel;
	}
	
	public void setDamageLevel(int damageLevel) {
		this.damageLevel = damageLevel;
		
		if(this.damageLevel > 10) this.damageLevel = 10;
	}

	public int getFireRateLevel() {
		if(this.fireRateLevel > 10) this.fireRateLevel = 10;
		
		return fireRateLevel;
	}

	public void setFireRateLevel(int fireRateLevel) {
		this.fireRateLevel = fireRateLevel;
		
		if(this.fireRateLevel > 10) this.fireRateLevel = 10;
	}

	public int getDefenseLevel() {
		if(this.defenseLevel > 10) this.defenseLevel = 10;
		
		return defenseLevel;
	}

	public void setDefenseLevel(int defenseLevel) {
		this.defenseLevel = defenseLevel;
		
		if(this.defenseLevel > 10) this.defenseLevel = 10;
	}

	public Commander() {
		setExperience(0);
		setAvailablePoints(0);
		
		damageLevel = 0;
		defenseLevel = 0;
		fireRateLevel = 0;
	}

	//setExperience = total amount of experience to be set
	public void setExperience(int experience) {
		experienceEncoded = 3 + experience * 2;
	}
	
	public void addExperience(int amount) {
		setExperience(getExperience() + amount);
		
		//check if level up
		checkLevelUp();
	}

	public int getExperience() {
		return (experienceEncoded - 3) / 2;
	}
	
	/**
	 * Copies the encoded fields directly, so values are not re-encoded.
	 */
	public Commander copy() {
		Commander commander = new Commander();
		
		commander.availablePointsEncoded = this.availablePointsEncoded;
		
		commander.damageLevel = this.damageLevel;
		commander.defenseLevel = this.defenseLevel;
		commander.fireRateLevel = this.fireRateLevel;
		
		commander.level = this.level;
		
		commander.experienceEncoded = this.experienceEncoded;
		
		return commander;
	}
	
	public int getExperienceForCurrentLevel() {
		return getExperienceForLevel(level);
	}
	
	/**
	 * Thresholds are cumulative: level 1 needs 1000, level 2 needs 1000 + 1450 = 2450, level 3
	 * adds 2102 for 4552.
	 */
	public int getExperienceForLevel(int levelToGetExperienceFor) {
		int experienceCurrent = 0;
		
		for(int i = 1; i <= levelToGetExperienceFor; i++) {
			experienceCurrent += (int)(1000 * Math.pow(1.45, i - 1));
		}
		
		return experienceCurrent;
	}
	
	public boolean checkLevelUp() {
		boolean levelUp = true;
		
		// Only one level is gained per call, even if experience passes several thresholds at once.
		if(getExperience() >= getExperienceForCurrentLevel()) {
			level++;
			setAvailablePoints(getAvailablePoints() + 1);
			
			//if new level check achievements
			if(level >= 5) {
				SnakeGame.settings.achievementLieutenant = true;
			}
			
			if(level >= 10) {
				SnakeGame.settings.achievementCaptain = true;
			}
			
			if(level >= 15) {
				SnakeGame.settings.achievementMajor = true;
			}
			
			if(SnakeGame.actions.isSignedIn()) {
				
				// Each flag is cleared only after its unlock call, so an unlock that happens while
				// signed out is retried on a later level-up.
				if(SnakeGame.settings.achievementLieutenant) {
					SnakeGame.actions.unlockLieutenant();
					SnakeGame.settings.achievementLieutenant = false;
				}
				
				if(SnakeGame.settings.achievementCaptain) {
					SnakeGame.actions.unlockCaptain();
					SnakeGame.settings.achievementCaptain = false;
				}
				
				if(SnakeGame.settings.achievementMajor) {
					SnakeGame.actions.unlockMajor();
					SnakeGame.settings.achievementMajor = false;
				}
			}
		} else {
			levelUp = false;
		}
		
		
		return levelUp;
	}
	
	public float getDamageBonus() {
		// Each upgrade level adds 4 percent, so the cap of 10 gives 0.4.
		return 0.04f * this.damageLevel;
	}
	
	public float getDefenseBonus() {
		return 0.04f * this.defenseLevel;
	}

	public float getFireRateBonus() {
		return 0.04f * this.fireRateLevel;
	}
}
