/*
 * What the billing stand-ins (PayTask, UPPayAssistEx, WechatPayPlugin) share: the answer to their
 * next pay. It is unpaid unless a test's own call set another, and a set answer is used once.
 */
package standin;

public final class NextAnswer {

	private final String unpaid;
	private String next = null;

	public NextAnswer(String unpaid) {
		this.unpaid = unpaid;
	}

	/** For tests: the next pay answers this. */
	public synchronized void set(String answer) {
		next = answer;
	}

	/** The answer for this pay: the one set, else unpaid. */
	public synchronized String take() {
		String answer = next == null ? unpaid : next;
		next = null;
		return answer;
	}
}
