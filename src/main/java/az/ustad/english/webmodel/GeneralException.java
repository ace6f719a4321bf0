/*
 * Unchecked exception that carries one of the ExceptionConstants codes alongside its message. The
 * constructors without a code argument fall back to INTERNAL_EXCEPTION (100), and toString prints
 * the simple class name, code and message.
 */
package az.ustad.english.webmodel;

public class GeneralException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	protected Integer responseCode;

	public GeneralException() {
		responseCode = ExceptionConstants.INTERNAL_EXCEPTION;
	}

	public GeneralException(String message) {
		super(message);
		responseCode = ExceptionConstants.INTERNAL_EXCEPTION;
	}

	/**
	 * The code is stored as given, so passing null makes getResponseCode return null.
	 */
	public GeneralException(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public GeneralException(Integer responseCode, String message) {
		super(message);
		this.responseCode = responseCode;
	}

	/**
	 * The exc argument becomes the cause, so its stack trace is kept.
	 */
	public GeneralException(Integer responseCode, String message, Exception exc) {
		super(message, exc);
		this.responseCode = responseCode;
	}

	public Integer getResponseCode() {
		return responseCode;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + "responseCode=" + responseCode + ", message=\"" + getMessage() + '\"' + '}';
	}
}
