/*
 * Stand-in for the egame pay SDK's exit listener: the buttons of EgamePay.exit's dialog.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
