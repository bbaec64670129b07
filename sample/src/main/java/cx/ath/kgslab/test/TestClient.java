package cx.ath.kgslab.test;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import cx.ath.kgslab.test.data.TestData;

/**
 * Calls test with the two arguments through the proxy of client.xml and prints each item.
 */
public class TestClient {
	public static void main(String[] args) throws Exception {
		TestService service =
			(TestService) new ClassPathXmlApplicationContext("client.xml").getBean("testService");
		for (TestData testData : service.test(args[0], args[1])) {
			System.out.println(testData.getText() + " " + testData.getNumber());
		}
	}
}
