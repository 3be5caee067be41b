package app.model.util;

/**
 * Tells receivers to refresh; its type says what happened, value may say which item.
 */
public class RefreshEvent {

	/** What changed: an unlock count or the id of the album that changed; 0 when not given. */
	public int value;

	public RefreshEvent(){

	}

	public RefreshEvent(int value){
		this.value = value;
	}
}
