/*
 * Builds a four-entry TestData array mixing fixed "Test!" entries with caller messages.
 */
package cx.ath.kgslab.test;

import cx.ath.kgslab.test.data.TestData;

public class Test{

	public TestData[] test(String msg1, String msg2){
		TestData[] testData = new TestData[4];
		testData[0] = new TestData("Test!", 0);
		// Second argument matches the slot index, 0 through 3.
		testData[1] = new TestData(msg1, 1);
		testData[2] = new TestData("Test!", 2);
		testData[3] = new TestData(msg2, 3);
		return testData;
		}
	}
