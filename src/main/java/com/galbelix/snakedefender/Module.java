/*
 * Pickup module whose properties are numbered keys with float values in a map. Rarity types 100 to
 * 102 receive fixed preset maps. Other types first roll a one-in-three chance of carrying a
 * negative property, never for rarity 2. Then addProperties draws keys through addProperty, which
 * picks a value by key, rarity and hasNegative, spreads it by up to 10 percent, rounds it to two
 * decimals and stores it.
 */
package com.galbelix.snakedefender;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;

public class Module extends Bonus implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Raw map from Integer keys to Float values: keys 0 to 10 are ordinary properties, 100 and 101
	 * special ones.
	 */
	public HashMap propertiesMap = new HashMap();
	public long delta;
	public int rarityType;
	Random randomNumber;
	public boolean hasNegative;
	
	public Module(float xCoord, float yCoord, int rarityType, long delta) {
		super(xCoord, yCoord, 1);
		this.delta = delta;
		this.rarityType = rarityType;
		randomNumber = new Random();
		// Preset rarities skip the random draws, so their values are stored exactly as written.
		if(rarityType==100||rarityType==101||rarityType==102){
			if(rarityType==100){
				propertiesMap.put(10, 2.2f);
				propertiesMap.put(8, 440f);
				propertiesMap.put(101, 1f);
			}
			if(rarityType==101){
				propertiesMap.put(4, 88f);
				propertiesMap.put(9, 3.3f);
				propertiesMap.put(100, 22f);
			}
			if(rarityType==102){
				propertiesMap.put(3, 44f);
				propertiesMap.put(2, 200f);
				propertiesMap.put(101, 1f);
			}	
		}else {
			if(rarityType!=2){
				// nextInt(3) yields 0, 1 or 2, so only 0 sets the negative flag, one time in
				// three.
				int chance = randomNumber.nextInt(3);
				if(chance == 0)
					hasNegative = true;
			}
			addProperties();
		}
	}
	
	
	/**
	 * Rarity 0 gets one positive property and rarity 1 gets two, each with one negative property
	 * added last when hasNegative is set. Rarity 2 gets two positives plus one special. Any other
	 * rarity adds nothing.
	 */
	public void addProperties(){
		if(rarityType==0){
			addProperty(false, false);
			if(hasNegative){
				addProperty(true, false);
			}
		}else{
			if(rarityType==1){
				addProperty(false, false);
				addProperty(false, false);
				if(hasNegative){
					addProperty(true, false);
				}
			}else
				if(rarityType==2){
					addProperty(false, false);
					addProperty(false, false);
					addProperty(false, true);				
				}
		}	
	}
	
	/**
	 * Draws keys until one not yet in the map turns up, so a module never holds a key twice. At
	 * least one free key must remain in the drawn range, or the loop never ends; the callers above
	 * draw at most three ordinary keys and one special.
	 */
	public void addProperty(boolean isNegative, boolean isSpecial){
		// Stays 0 when no branch matches, such as an ordinary key asked for with a rarity outside
		// 0 to 2.
		float propertyValue = 0f;
		int propertyKey = 0;
		boolean foundNewProperty = false;
		while(foundNewProperty==false){
			if(isSpecial==false){
				// nextInt(11) gives ordinary keys 0 to 10, while nextInt(2)+100 below gives
				// special key 100 or 101.
				propertyKey=randomNumber.nextInt(11);
			}else{
				if(isSpecial==true){
					propertyKey=randomNumber.nextInt(2)+100;
				}
			}
			// The boxed Integer matches the autoboxed keys the map is filled with.
			if(propertiesMap.containsKey(new Integer(propertyKey))==false){
				// Every ordinary key follows one pattern: without hasNegative a base value, with
				// it a raised positive value, and a negative value only for the property drawn
				// with isNegative. Rarity 2 has one fixed value. For key 0 at rarity 1 that is 20,
				// or 25 on a module with a negative, or -10 for the negative property.
				switch(propertyKey){
					case 0:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 10;
							}else{
								if(hasNegative==true){
									propertyValue = 15;
									// Only the property drawn with isNegative gets -5; the
									// module's positive properties keep the raised 15.
									if(isNegative){
										propertyValue = -5;
									}		
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 20;
								}else{
									if(hasNegative==true){
										propertyValue = 25;
										if(isNegative){	
											propertyValue = -10;						
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 25;
								}
							}	
						}
						break;
					case 1:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 7;
							}else{
								if(hasNegative==true){
									propertyValue = 10;
									if(isNegative){
										propertyValue = -3;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 15;
								}else if(hasNegative==true){
									propertyValue = 20;
									if(isNegative){
										propertyValue = -7;
									}			
								}
							}else{
								if(rarityType==2){
									propertyValue = 30f;
								}
							}
						}
						break;
					case 2:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 30f;
							}else{
								if(hasNegative==true){
									propertyValue = 45f;
									if(isNegative){
										propertyValue = -15f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 90f;
								}else{
									if(hasNegative==true){
										propertyValue = 120f;
										if(isNegative){
											propertyValue = -45f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 180;
								}
							}
						}
						break;
					case 3:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 5;
							}else{
								if(hasNegative==true){
									propertyValue = 7f;
										if(isNegative){
											propertyValue = -2.5f;
										}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 15;
								}else{
									if(hasNegative==true){
										propertyValue = 20;
											if(isNegative){
												propertyValue = -7.5f;
											}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 40f;
								}
							}
						}
						break;
					case 4:	
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 15f;
							}else{
								if(hasNegative==true){
									propertyValue = 22.5f;
									if(isNegative){
										propertyValue = -7.5f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 40;
								}else{
									if(hasNegative==true){
										propertyValue = 60f;
										if(isNegative){
											propertyValue = -20f;
										}			
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 80f;
								}
							}
						}
						break;
					case 5:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 10f;
							}else{
								if(hasNegative==true){
									propertyValue = 15f;
									if(isNegative){
										propertyValue = -5f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 20f;
								}else{
									if(hasNegative==true){
										propertyValue = 27f;
										if(isNegative){
											propertyValue = -10f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 30;
								}
							}
						}
						break;
					case 6:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 4;
							}else{
								if(hasNegative==true){
									propertyValue = 6f;
									if(isNegative){
										propertyValue = -2f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 8f;
								}else{
									if(hasNegative==true){
										propertyValue = 11f;
										if(isNegative){
											propertyValue = -4f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 12f;
								}
							}
						}
						break;
					case 7:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 5;
							}else{
								if(hasNegative==true){
									propertyValue = 7.5f;
									if(isNegative){
										propertyValue = -2.5f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 10f;
								}else{
									if(hasNegative==true){
										propertyValue = 13f;
										if(isNegative){
											propertyValue = -5f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 15f;
								}
							}
						}
						break;
					case 8:	
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 100;
							}else{
								if(hasNegative==true){
									propertyValue = 150f;
									if(isNegative){
										propertyValue = -50f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 200;
								}else{
									if(hasNegative==true){
										propertyValue = 270f;
										if(isNegative){
											propertyValue = -100f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 400f;
								}
							}
						}
						break;
					case 9:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 1f;
							}else{
								if(hasNegative==true){
									propertyValue = 1.5f;
									if(isNegative){
										propertyValue = -0.5f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 2f;
								}else{
									if(hasNegative==true){
										propertyValue = 2.7f;
										if(isNegative){
											propertyValue = -1f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 3f;
								}
							}
						}
						break;
					case 10:
						if(rarityType==0){
							if(hasNegative==false){
								propertyValue = 0.5f;
							}else{
								if(hasNegative==true){
									propertyValue = 0.75f;
									if(isNegative){
										propertyValue = -0.25f;
									}
								}
							}
						}else{
							if(rarityType==1){
								if(hasNegative==false){
									propertyValue = 1f;
								}else{
									if(hasNegative==true){
										propertyValue = 1.25f;
										if(isNegative){
											propertyValue = -0.5f;
										}
									}
								}
							}else{
								if(rarityType==2){
									propertyValue = 2f;
								}
							}
						}
						break;
					// Special key 100 is 20 before the spread, so it ends between 18 and 22.
					case 100:
						propertyValue=20f;
						break;
					// Key 101 stays exactly 1, because the spread below skips it.
					case 101:
						propertyValue=1f;
						break;
				}
				// Random spread of +/-10% on every value except the flag property 101
				if(propertyKey!=101){
					// nextInt(21)-10+100 runs from 90 to 110, scaling the value by 0.90 to 1.10: a
					// drawn 15 with 103 gives 15.45.
					propertyValue*=(float)(randomNumber.nextInt(21)-10+100)/100;
				}
				// Multiplies by 100, rounds to the nearest whole and divides back, keeping two
				// decimals: 15.4567 becomes 15.46.
				propertyValue = Math.round(propertyValue*100.0)/100f;	
				// Storing the key ends the while loop, since a key absent from the map was found.
				propertiesMap.put(propertyKey, propertyValue);
				foundNewProperty = true;
			}
		}
	}
}
