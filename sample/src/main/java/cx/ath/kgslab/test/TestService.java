/*
 * Declares test as an RMI remote method with the same signature as Test.test.
 */
package cx.ath.kgslab.test;

import cx.ath.kgslab.test.data.TestData;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TestService extends Remote{
	public TestData[] test(String msg1, String msg2) throws RemoteException;
	}
