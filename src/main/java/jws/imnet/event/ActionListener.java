/*
 * Single-method contract through which ActionEvent instances reach a receiver.
 */
package jws.imnet.event;

public interface ActionListener {
	void onActionEvent(ActionEvent event);
}
