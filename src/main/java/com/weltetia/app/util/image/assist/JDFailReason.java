package com.weltetia.app.util.image.assist;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * JD counterpart of com.nostra13.universalimageloader.core.assist.FailReason,
 * mapping its FailType onto {@link JDFailType}.
 *
 */
public class JDFailReason {
	
	private final JDFailType type;

	private final Throwable cause;
	
	public JDFailReason( FailReason.FailType type, Throwable cause ){
		// Maps the library's failure type onto JDFailType by name; any library type not matched
		// here, including a null type, becomes UNKNOWN rather than failing.
		this.type = type == FailReason.FailType.DECODING_ERROR ? JDFailType.DECODING_ERROR : 
			type == FailReason.FailType.IO_ERROR ? JDFailType.IO_ERROR : 
				type == FailReason.FailType.NETWORK_DENIED ? JDFailType.NETWORK_DENIED : 
					type == FailReason.FailType.OUT_OF_MEMORY ? JDFailType.OUT_OF_MEMORY : JDFailType.UNKNOWN;
		this.cause = cause;
	}
	
	/**
	 * Takes a JDFailType directly, so the type is stored as given and may be null.
	 */
	public JDFailReason( JDFailType type, Throwable cause ){
		this.type = type;
		this.cause = cause;
	}
	
	/** Returns cause of failure. Can be <b>null</b> */
	public Throwable getCause() {
		return cause;
	}

	/** Returns type of failure. */
	public JDFailType getType() {
		return type;
	}
}
