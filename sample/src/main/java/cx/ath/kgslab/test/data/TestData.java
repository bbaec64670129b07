package cx.ath.kgslab.test.data;

/**
 * A text and a number, as Test returns them.
 */
public class TestData {
	private String text = null;
	private int number = 0;

	public TestData() { }
	public TestData(String text, int number) {
		this.text = text;
		this.number = number;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
}
