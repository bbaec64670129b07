package cx.ath.kgslab.spring.axis.client;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.utils.JavaUtils;

import cx.ath.kgslab.spring.axis.TypeMappingDefinition;

/**
 * Calls the SOAP operation named after the invoked method at the endpoint URL. A fault or an
 * endpoint that can't be reached is thrown as an AxisFault, which is a RemoteException.
 */
public class AxisInvocationInterceptor implements MethodInterceptor {
	private Service service = new Service();
	private String endpoint = null;

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * Takes the same forms as AxisExporter's type mappings.
	 */
	public void setTypeMappings(Object[] typeMappings) throws ClassNotFoundException {
		for (Object typeMapping : typeMappings) {
			TypeMappingDefinition.registerTypeMapping(
					(TypeMappingRegistry) service.getTypeMappingRegistry(), typeMapping);
		}
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		Method method = invocation.getMethod();
		Call call = (Call) service.createCall();
		call.setTargetEndpointAddress(endpoint);
		call.setOperationName(method.getName());
		return JavaUtils.convert(call.invoke(invocation.getArguments()), method.getReturnType());
	}
}
