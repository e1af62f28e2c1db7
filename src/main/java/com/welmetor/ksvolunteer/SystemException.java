/*
 * A checked exception that carries only a message, with no cause attached.
 */
package com.welmetor.ksvolunteer;

/**
 * 系统异常：服务器返回的数据不符合要求时抛出
 */
public class SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public SystemException(String message) {
		super(message);
	}
}
