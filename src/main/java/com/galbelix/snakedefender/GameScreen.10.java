package com.galbelix.snakedefender;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import java.util.ArrayList;
import java.util.Random;

public class GameScreen implements com.badlogic.gdx.k {
	
	/**
	 * Every fragment field feeds the concatenations in addPlatformWarning and addPackageWarning,
	 * so changing any value, or the order of terms, changes both the warning text and the package
	 * name being compared.
	 */
	String fragment13 = "n";
	private String fragment16 = "t";
	private String fragment17 = "u";
	private String backgroundRegion = "b";
	private String dash = "-";
	private String digit1 = "1";
	private String digit2 = "2";
	private String digit3 = "3";
	private String digit4 = "4";
	private String digit5 = "5";
	private String digit6 = "6";
	private String digit7 = "7";
	private String digit8 = "8";
	private String digit9 = "9";
	private String digit0 = "0";
	private String fragment31 = "/";
		
	

	
	/**
	 * Acts only when musicOn is set; with it off, neither the game tracks nor menuMusic are
	 * touched.
	 */
	public static void playMusic() {
		if (SnakeGame.settings.musicOn) {
			if (Assets.currentMusic != null)
				Assets.currentMusic.a();
            else { //play random!
            	// A new track is picked only when none of the three game tracks report e() as
            	// true, so a call while one is active does not start a second.
            	if (!Assets.firstGameMusic.e() && !Assets.secondGameMusic.e() && !Assets.thirdGameMusic.e()) {
            		// rand lies in [0, 3). At 2.0 or above it picks the first track, from 1.0 to
            		// below 2.0 the second, and below 1.0 the third, each about one third of the
            		// time.
            		double rand = Math.random()*3;
            		if (rand >= 2) {
            			Assets.firstGameMusic.a();
                        Assets.currentMusic = Assets.firstGameMusic;
            		} else 
            			if (rand >= 1) {
            				Assets.secondGameMusic.a();
                            Assets.currentMusic = Assets.secondGameMusic;
            			} else {
            				Assets.thirdGameMusic.a();
                            Assets.currentMusic = Assets.thirdGameMusic;
            			}
            	}
            }
		
			// menuMusic gets d() only when its e() is true, and only after the game-track branch
			// has run.
			if (Assets.menuMusic.e()) 
				Assets.menuMusic.d();
		}        
	}
	
	private void addPlatformWarning() {
		// Only on Android. Other platforms never queue this hint.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			String m = "ca-app-pub-0000000000000000/0000000000";
			
			// The hint is queued on every call while the preferences lack the purchase for this
			// key, so repeated calls add duplicates.
			if (!SnakeGame.preferences.hasPurchase(m))
				hints.add(new HintDialog(null, this.fragment4+this.fragment14+this.fragment11+this.fragment10+this.fragment16+this.fragment8+" "+this.fragment12+
						this.fragment8+this.fragment11+this.fragment3+this.fragment14+this.fragment2+this.fragment13+" "+this.dash+" "+this.fragment14+
						this.fragment13+this.fragment3+this.fragment16+this.fragment10+this.fragment15+this.fragment15+
						" "+this.fragment2+this.fragment102+this.fragment102+this.fragment14+this.fragment1+this.fragment14+this.fragment10+this.fragment15, true, false, false, 1000));
					
		}
	}
	
	private void addPackageWarning() {
		Package pack = getClass().getPackage();
		// The expected name is built from the same fragment fields. The terms must stay in this
		// exact order for the comparison to match.
		String m = this.fragment1+this.fragment2+this.fragment6+this.dot+this.fragment3+this.fragment4+this.fragment2+this.fragment5+this.fragment7+this.fragment8+this.fragment12+
				this.dot+this.fragment3+this.fragment13+this.fragment10+this.fragment5+this.fragment8+this.fragment7+this.fragment8+this.fragment102+this.fragment8+this.fragment13+
				this.fragment7+this.fragment8+this.fragment11;
		
		// On a mismatch it queues the same message and arguments as addPlatformWarning.
		if (!pack.getName().equals(m))
			hints.add(new HintDialog(null, this.fragment4+this.fragment14+this.fragment11+this.fragment10+this.fragment16+this.fragment8+" "+this.fragment12+
					this.fragment8+this.fragment11+this.fragment3+this.fragment14+this.fragment2+this.fragment13+" "+this.dash+" "+this.fragment14+
					this.fragment13+this.fragment3+this.fragment16+this.fragment10+this.fragment15+this.fragment15+
					" "+this.fragment2+this.fragment102+this.fragment102+this.fragment14+this.fragment1+this.fragment14+this.fragment10+this.fragment15, true, false, false, 1000));
				
	}
	
	Rectangle messageRect;
	
	Rectangle accelerationArea;
	Rectangle helpButton;
	String fragment1 = "c";
	String fragment2 = "o";
	String fragment3 = "s";
	String fragment4 = "p";
	String fragment5 = "k";
	String fragment6 = "m";
	String dot = ".";
	String fragment7 = "d";
	String fragment8 = "e";
	String fragment10 = "a";
	String fragment102 = "f";
		
	String fragment11 = "r";
	String fragment12 = "v";
	
	private String fragment14 = "i";
	private String fragment15 = "l";
	
	Rectangle leftButtonBounds = new Rectangle();
	public float scale;
	/**
	 * Raw list that holds HintDialog instances queued by the methods above.
	 */
	ArrayList hints = new ArrayList();			
	
	HintRenderer hintRenderer;
	
	public HintDialog buildHint() {
		HintDialog hint = null;
		
		// nextInt(10) returns 0 to 9, which matches the ten cases exactly, so hint is always
		// assigned on return.
		Random rand = new Random();
		int num = rand.nextInt(10);
		String hTitle = null;
		// With a LANGUAGE other than 0 or 1, hTitle and hText stay null and the dialog is still
		// built with them.
		if (SnakeGame.settings.LANGUAGE == 0)
			hTitle = "Hint";
		else
			if (SnakeGame.settings.LANGUAGE == 1)
				hTitle = "Совет";
		
		String hText = null;
		switch(num) {
		case 0: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Do not forget to spend upgrade points on one of the characteristics: damage, rate of fire, defense";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не забывайте тратить очки улучшений на одну из характеристик: урон, скорострельность, защита";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 1: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Try different tactics of upgrading nodes. Upgrades can be sold for 100% of their value";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Пробуйте разные тактики улучшений нодов. Улучшения можно продавать за 100% их стоимости";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 2: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Snake can not jump in the Career mode. Play in Classic mode";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Змейка не умеет прыгать в режиме Карьеры. Играйте в классическом режиме";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 3: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Use Drill wisely – hit maximum number of opponents while it is active";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Используйте Дрель с умом - столкнитесь с максимальным количеством противников во время ее действия";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 4: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "If you do not like controls - change/adjust them in the settings";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не нравиться управление - смените/отрегулируйте в настройках";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 5: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "This icon next to the pause button indicates that you can upgrade one of the characteristics (damage rate, protection)";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Эта иконка рядом с кнопкой паузы говорит о возможности улучшить одну из характеристик (урон, скорострельность, защита)";
			
			
			// Icon sizes are multiplied by scale, so scale must be set first. At its default of 0
			// the icon is sized 0 by 0; at scale 2 this one is 56 by 28.
			hint = new HintDialog(null, hText, false, false, false, 200, Assets.upgradePointsIcon, 28*scale, 14*scale, hTitle);
		}break;
		case 6: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "This icon next to the pause button indicates the possibility to upgrade one of the nodes or unlock module slot";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Эта иконка рядом с кнопкой паузы говорит о возможности улучшить один из нодов или разблокировать слот модуля";
			
			
			hint = new HintDialog(null, hText, false, false, false, 200, Assets.nodeUpgradeIcon, 54*scale, 55*scale, hTitle);
		}break;
		case 7: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Do not forget to use the round shot (when snake's head is glowing)";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не забывайте использовать круговой удар (когда светится голова змейки)";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		case 8: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "For module bonuses to take effect, you need to install the module from the inventory  in one of the three slots";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Чтобы бонусы модуля начали действовать, надо установить модуль из инвентаря в один из трех слотов";
			
			
			hint = new HintDialog(null, hText, false, false, false, 200, Assets.moduleIcon, 72*scale, 72*scale, hTitle);
		}break;
		case 9: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Your survival depends on the ability to control the snake. You can train to maneuver the snake without enemies  in the classic mode";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Ваше выживание зависит от умения управлять змейкой. Потренироваться маневрировать змейкой без врагов можно в классическом режиме";
			
			
			hint = new HintDialog(null, hText, false, false, false, hTitle, 200);
		}break;
		}
		
		return hint;
	}		
}
