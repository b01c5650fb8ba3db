package base.event;

/**
 * EventBus event for a login state change: code -1 logged out, any other code logged in.
 */
public class CheckLoginEvent {
	private int code;
	private String type;
	private String message;

	public CheckLoginEvent(int code, String type, String message) {
		this.code = code;
		this.type = type;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
