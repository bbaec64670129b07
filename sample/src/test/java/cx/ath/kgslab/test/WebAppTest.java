/*
 * Starts one Jetty server for the whole class, serving src/main/webapp with applicationContext.xml
 * and limited.xml as its Spring configuration, and stops it after the last test. The start step
 * records the base services URL and the first service listing; tests then fetch WSDL over plain
 * HTTP and call services through proxies built from client.xml.
 */
package cx.ath.kgslab.test;

import static org.junit.Assert.*;

import java.net.URL;
import java.rmi.RemoteException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import cx.ath.kgslab.test.data.TestData;

/**
 * Runs the sample web app in Jetty, with the exporter of limited.xml beside TestService, and calls
 * it through the proxy of client.xml.
 */
public class WebAppTest {
	/**
	 * Port 0 lets the system pick a free port; the real one is read back after start.
	 */
	private static Server server = new Server(0);
	private static String url = null;
	private static String listing = null;

	@BeforeClass
	public static void start() throws Exception {
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setInitParameter("contextConfigLocation",
			"/WEB-INF/applicationContext.xml classpath:limited.xml");
		server.setHandler(webapp);
		server.start();
		url = "http://localhost:" + server.getURI().getPort() + "/services";
		// Fetched right after start, so this is the first listing the servlet serves, the case
		// where operations could come out empty.
		listing = get("");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static TestService client(String endpoint) {
		// A new context is built on every call, so each proxy is created after its own endpoint
		// value has been set.
		System.setProperty("endpoint", endpoint);
		return (TestService) new ClassPathXmlApplicationContext("client.xml").getBean("testService");
	}

	private static String get(String path) throws Exception {
		// Decodes with the platform default charset.
		return new String(new URL(url + path).openStream().readAllBytes());
	}

	@Test
	public void listsTheServiceAndItsWsdl() throws Exception {
		// Expects the exact HTML for TestService, including its wsdl link and the operation test.
		assertTrue(listing.contains("TestService <a href=\"" + url + "/TestService?wsdl\"><i>(wsdl)</i></a></li>\n<ul>\n<li>test\n"));
		String wsdl = get("/TestService?wsdl");
		assertTrue(wsdl.contains("<wsdl:operation name=\"test\"") && wsdl.contains("<complexType name=\"TestData\">"));
		assertTrue(get("/Limited?wsdl").contains("name=\"fixed\""));
	}

	@Test
	public void proxyCallsTheService() throws Exception {
		// Expected result alternates "Test!" with each argument, numbered 0 to 3.
		TestData[] testData = client(url + "/TestService").test("hello", "world");
		String[] texts = { "Test!", "hello", "Test!", "world" };
		assertEquals(4, testData.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(texts[i], testData[i].getText());
			assertEquals(i, testData[i].getNumber());
		}
	}

	@Test
	public void failuresReachTheCallerAsRemoteException() throws Exception {
		try {
			// Limited has no operation test; the server fault reaches the proxy caller as a
			// RemoteException.
			client(url + "/Limited").test("hello", "world");
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage().contains("No such operation 'test'"));
		}
		// A normal call after the fault shows the other service still answers.
		assertEquals(4, client(url + "/TestService").test("hello", "world").length);
		try {
			// Nothing listens on port 1 here, so the connection is refused before any SOAP
			// exchange.
			client("http://localhost:1/services/TestService").test("hello", "world");
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage().contains("Connection refused"));
		}
	}
}
