package az.ustad.english.webmodel;

import java.io.Serializable;

/**
 * SUCCESS is an int, so comparing it with getCode() unboxes the code. Error codes are those of
 * ExceptionConstants.
 */
public class PwmStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A reply without a code leaves code null, and comparing null with SUCCESS throws
	 * NullPointerException.
	 */
	public static final int SUCCESS = 0;

	private Integer code;
	private String message;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// This is only for logs; no logic reads it.
		return "PwmStatus [code=" + code + ", message=" + message + "]";
	}
}
