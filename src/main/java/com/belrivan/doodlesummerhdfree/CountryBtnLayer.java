/*
 * Builds one selectable country flag: a black name label added to this layer and an image button
 * added to the shared CountriesLayer.menuCountries menu, whose callback is picked by name from the
 * flag index. The static arrays menuItem and labelName hold one slot per flag index across all
 * instances, so the callbacks and cleanup methods reach every flag through them. A click records
 * the index, stores it as the current player's flag, removes the other flags and the back item,
 * and may play that country's anthem. After a delay it shows the events scene once the last player
 * has chosen, or reloads the country scene for the next player. Globals.countrySelected, reset in
 * each constructor, stops a second selection in one round.
 */
package com.belrivan.doodlesummerhdfree;

import java.util.TimerTask;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CountryBtnLayer extends CCLayer {

	/**
	 * Indexed by flag ID and shared by every instance; the 15 slots match the fifteen callbacks
	 * and the loop bound in removeUnselectedFlags.
	 */
	public static CCMenuItemImage[] menuItem = new CCMenuItemImage[15];
	public static CCLabel[] labelName = new CCLabel[15];

	/**
	 * flagID must be 0–14 or the array writes throw; it is also written to
	 * CountriesLayer.countryNum, which the rest of the constructor reads back, so after several
	 * instances are built countryNum holds the last flagID.
	 */
	protected CountryBtnLayer(int flagID, int x, int y) {
		CountriesLayer.countryNum = flagID;

		String flagstr = Flags.getFlagName(flagID);

		labelName[flagID] = CCLabel.makeLabel(flagstr, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 26);
		labelName[flagID].setColor(ccColor3B.ccc3(0, 0, 0));
		// The label sits 80 units below the button and 10 units to its right.
		labelName[flagID].setPosition(x + 10, y - 80);

		String flag = Flags.getFlag(flagID);

		// The callback name is built from the index, e.g. flagID 7 gives "selectCountry7Callback";
		// the item goes into the shared menu rather than this layer, so it has to be removed
		// separately.
		menuItem[CountriesLayer.countryNum] = CCMenuItemImage.item(flag, flag, this, "selectCountry" + CountriesLayer.countryNum + "Callback");
		menuItem[CountriesLayer.countryNum].setPosition(x, y);
		CountriesLayer.menuCountries.addChild(menuItem[CountriesLayer.countryNum], 5);

		addChild(labelName[flagID], 1);

		// Compruebo si existe un pais seleccionado concreto
		Globals.countrySelected = false;
		// Checks all four player slots; a flag already taken by any player is drawn at half
		// opacity (128 of 255) and disabled so it cannot be picked again.
		for (int i = 0; i < 4; i++) {
			if (Globals.playersFlag[i] == CountriesLayer.countryNum) {
				menuItem[CountriesLayer.countryNum].setOpacity(128);
				menuItem[CountriesLayer.countryNum].setIsEnabled(false);
				break;
			}
		}

		// Registers this layer for targeted touches at priority 0 and swallows the touches it
		// claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
	}

	/**
	 * All fifteen callbacks differ only in their index: each records it, disables its own button
	 * so a repeat tap does nothing, then hands off to selectCountry.
	 */
	public void selectCountry0Callback(Object sender) {
		Globals.flagSelected = 0;
		menuItem[0].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry1Callback(Object sender) {
		Globals.flagSelected = 1;
		menuItem[1].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry2Callback(Object sender) {
		Globals.flagSelected = 2;
		menuItem[2].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry3Callback(Object sender) {
		Globals.flagSelected = 3;
		menuItem[3].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry4Callback(Object sender) {
		Globals.flagSelected = 4;
		menuItem[4].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry5Callback(Object sender) {
		Globals.flagSelected = 5;
		menuItem[5].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry6Callback(Object sender) {
		Globals.flagSelected = 6;
		menuItem[6].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry7Callback(Object sender) {
		Globals.flagSelected = 7;
		menuItem[7].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry8Callback(Object sender) {
		Globals.flagSelected = 8;
		menuItem[8].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry9Callback(Object sender) {
		Globals.flagSelected = 9;
		menuItem[9].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry10Callback(Object sender) {
		Globals.flagSelected = 10;
		menuItem[10].setIsEnabled(false);
		selectCountry();
	}

	public void selectCountry11Callback(Object sender) {
		Globals.flagSelected = 11;
		menuItem[11].setIsEnabled(false);
		selectCountry();
	}
	
	public void selectCountry12Callback(Object sender) {
		Globals.flagSelected = 12;
		menuItem[12].setIsEnabled(false);
		selectCountry();
	}
	
	public void selectCountry13Callback(Object sender) {
		Globals.flagSelected = 13;
		menuItem[13].setIsEnabled(false);
		selectCountry();
	}
	
	public void selectCountry14Callback(Object sender) {
		Globals.flagSelected = 14;
		menuItem[14].setIsEnabled(false);
		selectCountry();
	}

	/**
	 * currentPlayer is 1-based here, and playersFlag[currentPlayer - 1] was just set to the chosen
	 * index, so that flag is the one kept; every other slot must already hold an item and a label
	 * or the loop throws a NullPointerException.
	 */
	private void removeUnselectedFlags() {
		for (int i = 0; i < 15; i++) {
			if (i != Globals.playersFlag[Globals.currentPlayer - 1]) {
				menuItem[i].removeFromParentAndCleanup(true);
				labelName[i].removeFromParentAndCleanup(true);
			}
		}
		// The back item is removed too, leaving only the chosen flag on screen while the delay
		// runs.
		CountriesLayer.itemBack.removeFromParentAndCleanup(true);
	}

	/**
	 * Only the first call in a round acts. With music on, the next step waits 9000 ms for the
	 * anthem; with it off, 500 ms before the events scene or 600 ms before the next player.
	 */
	public void selectCountry() {
		if (!Globals.countrySelected) {
			Globals.countrySelected = true;

			// Must precede removeUnselectedFlags, which reads this slot to decide which flag to
			// keep.
			Globals.playersFlag[Globals.currentPlayer - 1] = Globals.flagSelected;

			removeUnselectedFlags();

			// Lanzo el himno nacional del país seleccionado
			if (Globals.bMusic) {
				int resource = getNationalAnthem(Globals.flagSelected);
				Globals.bMusicIsPlaying = false;
				Globals.playSound(resource, false);
			}

			// The round ends when currentPlayer equals playersNum; with 2 players, player 1's
			// choice leads to nextPlayer and player 2's to nextScreen.
			if (Globals.currentPlayer == Globals.playersNum) {
				if (Globals.bMusic)
				// Si la música esta activada esperamos mientras suena el himno
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() {
							nextScreen();
						}
					}, 9000 // Esperar 9 segundos
					);
				else
				// Si no esta activado SOLO esperamos medio segundo
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() {
							nextScreen();
						}
					}, 500 // Esperar medio segundo
					);
			} else {
				if (Globals.bMusic)
				// Si la música esta activada esperamos mientras suena el himno
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() {
							nextPlayer();
						}
					}, 9000 // Esperar 9 segundos
					);
				else
				// Si no esta activado SOLO esperamos un poco
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() {
							nextPlayer();
						}
					}, 600 // Esperamos un poco para mostrar visualmente
							// el flag seleccionado
					);
			}
		}
	}
	
	/**
	 * Resets currentPlayer to 0, then frees and nulls every flag still held in the static arrays,
	 * so the next country screen starts from empty slots.
	 */
	private void nextScreen() {
		Globals.currentPlayer = 0;
		DoodleSummerGamesHDActivity.replaceScene(EventsLayer.scene());
		removeCountries();
	}

	/**
	 * currentPlayer is not changed here; the static slots keep their old entries until new flags
	 * overwrite them.
	 */
	private void nextPlayer() {
		DoodleSummerGamesHDActivity.replaceScene(CountriesLayer.scene());
	}

	/**
	 * The null check skips unused slots; a non-null item implies its label is set too, because the
	 * constructor fills both together.
	 */
	private void removeCountries() {
		for (int i = 0; i < menuItem.length; i++) {
			if (menuItem[i] != null) {
				menuItem[i].removeAllChildren(true);
				menuItem[i].removeFromParentAndCleanup(true);
				menuItem[i] = null;
				labelName[i].removeAllChildren(true);
				labelName[i].removeFromParentAndCleanup(true);
				labelName[i] = null;
			}
		}
	}

	/**
	 * Maps flag indexes 0–14 to anthem raw resources; any other index matches no case and is
	 * returned unchanged.
	 */
	private int getNationalAnthem(int flag) {
		// Devuelvo el himno del país elegido
		int resource = flag;
		switch (flag) {
		case 0: // Russia
			resource = R.raw.russia10;
			break;
		case 1: // Spain
			resource = R.raw.spain10;
			break;
		case 2: // India
			resource = R.raw.india10;
			break;
		case 3: // Netherland
			resource = R.raw.netherlands10;
			break;
		case 4: // USA
			resource = R.raw.usa10;
			break;
		case 5: // Brasil
			resource = R.raw.brazil10;
			break;
		case 6: // Australia
			resource = R.raw.australia10;
			break;
		case 7: // Italy
			resource = R.raw.italy10;
			break;
		case 8: // Japan
			resource = R.raw.japan10;
			break;
		case 9: // Mexico
			resource = R.raw.mexico10;
			break;
		case 10: // France
			resource = R.raw.france10;
			break;
		case 11: // Germany
			resource = R.raw.germany10;
			break;
		case 12: // Canada
			resource = R.raw.canada10;
			break;
		case 13: // Great Britain
			resource = R.raw.greatbritain10;
			break;
		case 14: // China
			resource = R.raw.china10;
			break;
		}
		return resource;
	}
}
