/*
 * Event with no payload; posting it is the whole message.
 */
package app.model.util;

public class FinishEvent {

	public FinishEvent(){

	}
}
